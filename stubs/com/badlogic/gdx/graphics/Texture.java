// Stand-in for libGDX (1.5.x API): a texture; its image file must exist, but nothing is uploaded.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public final class Texture {
	public enum TextureFilter {
		Linear
	}

	public Texture(final FileHandle file) {
		file.readBytes();
	}

	public void setFilter(final TextureFilter minFilter, final TextureFilter magFilter) {
	}
}
