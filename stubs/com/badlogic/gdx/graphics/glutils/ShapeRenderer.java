// Stand-in for libGDX (1.5.x API): a shape renderer; with no GL surface, drawing does nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public final class ShapeRenderer {
	public enum ShapeType {
		Line
	}

	public void setProjectionMatrix(final Matrix4 matrix) {
	}

	/**
	 * No begin or end state is kept here, so drawing outside begin never fails, while libGDX
	 * throws.
	 */
	public void begin(final ShapeType type) {
	}

	public void setColor(final Color color) {
	}

	public void line(final float x, final float y, final float x2, final float y2) {
	}

	public void end() {
	}

	public void dispose() {
	}
}
