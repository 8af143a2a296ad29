// Stand-in for libGDX (1.5.x API): a texture atlas read from its text .pack file; its page images
// must exist, but nothing is uploaded.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

public final class TextureAtlas {
	private final Map<String, AtlasRegion> regions = new HashMap<>();

	public static final class AtlasRegion extends TextureRegion {
		public int originalWidth;
		public int originalHeight;

		public AtlasRegion(final Texture texture) {
			super(texture);
		}
	}

	/**
	 * A page is a blank line, the image name, then unindented "key: value" lines; each region is a
	 * name line followed by indented "key: value" lines, of which only orig is kept.
	 */
	public TextureAtlas(final FileHandle packFile) {
		Texture page = null;
		AtlasRegion region = null;
		for (String line : packFile.readString().split("\n")) {
			final String text = line.trim();
			final int colon = text.indexOf(':');
			if (text.isEmpty()) {
				page = null;
			} else if (page == null) {
				page = new Texture(packFile.sibling(text));
				region = null;
			} else if (colon < 0) {
				region = new AtlasRegion(page);
				// A repeated name keeps the last region here, whereas libGDX's findRegion returns
				// the first. Each region covers its whole page, since xy and size are not read.
				regions.put(text, region);
			} else if (region != null && "orig".equals(text.substring(0, colon).trim())) {
				final String[] size = text.substring(colon + 1).split(",");
				region.originalWidth = Integer.parseInt(size[0].trim());
				region.originalHeight = Integer.parseInt(size[1].trim());
			}
		}
	}

	/** Null when the pack has no region of that name. */
	public AtlasRegion findRegion(final String name) {
		return regions.get(name);
	}

	public void dispose() {
	}
}
