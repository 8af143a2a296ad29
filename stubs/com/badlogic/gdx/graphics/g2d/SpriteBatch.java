// Stand-in for libGDX (1.5.x API): a sprite batch; with no GL surface, drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public final class SpriteBatch {
	private final Matrix4 projection = new Matrix4();

	public Matrix4 getProjectionMatrix() {
		return projection;
	}

	/**
	 * There is no begin/end pairing check, unlike libGDX, which throws IllegalStateException.
	 */
	public void begin() {
	}

	public void end() {
	}

	public void draw(final TextureRegion region, final float x, final float y, final float width, final float height) {
	}

	public void draw(final TextureRegion region, final float x, final float y, final float originX, final float originY, final float width,
			final float height, final float scaleX, final float scaleY, final float rotation) {
	}

	public void dispose() {
	}
}
