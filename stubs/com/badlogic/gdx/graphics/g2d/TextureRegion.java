// Stand-in for libGDX (1.5.x API): a part of a texture.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
	private final Texture texture;

	/**
	 * Keeps only the texture, with no region coordinates, unlike libGDX, which also sets the
	 * region to cover the whole texture.
	 */
	public TextureRegion(final Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
