// Stand-in for libGDX (1.5.x API): the OpenGL calls the game makes; with no GL surface they do nothing.
package com.badlogic.gdx.graphics;

public final class GL20 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;

	public void glClearColor(final float red, final float green, final float blue, final float alpha) {
	}

	public void glClear(final int mask) {
	}
}
