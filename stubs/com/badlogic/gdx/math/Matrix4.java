// Stand-in for libGDX (1.5.x API): a projection matrix; nothing draws with it, so it keeps nothing.
package com.badlogic.gdx.math;

public final class Matrix4 {
	public Matrix4 setToOrtho2D(final float x, final float y, final float width, final float height) {
		return this;
	}
}
