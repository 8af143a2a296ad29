// Stand-in for libGDX (1.5.x API): a bitmap font read from its AngelCode .fnt file, so text can be
// measured; drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

public final class BitmapFont {
	private final Color color = new Color(1, 1, 1, 1);
	/** Pen advance in pixels per character code. */
	private final Map<Integer, Integer> advances = new HashMap<>();
	private TextureRegion region;
	/** From the baseline to the top of the capital letters. */
	private final float capHeight;
	private float scale = 1;

	public static final class TextBounds {
		public float width;
		public float height;
	}

	/** Reads the baseline, the page file and each char's id, yoffset and xadvance; flip is for drawing only. */
	public BitmapFont(final FileHandle fontFile, final boolean flip) {
		int base = 0;
		int capTop = Integer.MAX_VALUE;
		for (String line : fontFile.readString().split("\n")) {
			final String[] tokens = line.trim().split("\\s+");
			final Map<String, String> values = new HashMap<>();
			for (String token : tokens) {
				final int eq = token.indexOf('=');
				if (eq > 0) {
					values.put(token.substring(0, eq), token.substring(eq + 1).replace("\"", ""));
				}
			}
			if ("common".equals(tokens[0])) {
				base = Integer.parseInt(values.get("base"));
			} else if ("page".equals(tokens[0])) {
				region = new TextureRegion(new Texture(fontFile.sibling(values.get("file"))));
			} else if ("char".equals(tokens[0])) {
				final int id = Integer.parseInt(values.get("id"));
				advances.put(id, Integer.parseInt(values.get("xadvance")));
				if (id >= 'A' && id <= 'Z') {
					capTop = Math.min(capTop, Integer.parseInt(values.get("yoffset")));
				}
			}
		}
		capHeight = base - capTop;
	}

	/** Width is the sum of the advances, height the cap height, both at the current scale. */
	public TextBounds getBounds(final CharSequence text) {
		final TextBounds bounds = new TextBounds();
		for (int i = 0; i < text.length(); i++) {
			// Kerning pairs are neither read nor added, so widths can differ from libGDX's
			// getBounds, which adds kerning between characters.
			bounds.width += advances.getOrDefault((int) text.charAt(i), 0) * scale;
		}
		bounds.height = capHeight * scale;
		return bounds;
	}

	public void setScale(final float scale) {
		this.scale = scale;
	}

	public float getScaleY() {
		return scale;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(final Color color) {
		setColor(color.r, color.g, color.b, color.a);
	}

	public void setColor(final float r, final float g, final float b, final float a) {
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
	}

	public TextureRegion getRegion() {
		return region;
	}

	/**
	 * Returns nothing, whereas libGDX's draw returns the TextBounds of the drawn text.
	 */
	public void draw(final SpriteBatch batch, final CharSequence text, final float x, final float y) {
	}

	public void dispose() {
	}
}
