// Stand-in for libGDX (1.5.x API): a 2D vector.
package com.badlogic.gdx.math;

public final class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(final float x, final float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 cpy() {
		return new Vector2(x, y);
	}
}
