// Stand-in for libGDX (1.5.x API): an RGBA colour, components 0 to 1.
package com.badlogic.gdx.graphics;

public final class Color {
	public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1);
	public static final Color GREEN = new Color(0, 1, 0, 1);
	public static final Color LIGHT_GRAY = new Color(0.75f, 0.75f, 0.75f, 1);
	public static final Color RED = new Color(1, 0, 0, 1);

	public float r;
	public float g;
	public float b;
	public float a;

	/**
	 * Unlike libGDX, whose constructor clamps components to 0 to 1, nothing is clamped here.
	 */
	public Color(final float r, final float g, final float b, final float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
