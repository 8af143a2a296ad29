// Stand-in for libGDX (1.5.x API): a sprite that keeps its region, geometry and colour; drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public final class Sprite {
	private final Color color = new Color(1, 1, 1, 1);
	private TextureRegion region;
	private float x;
	private float y;
	private float width;
	private float height;
	private float originX;
	private float originY;
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;

	public void setRegion(final TextureRegion region) {
		this.region = region;
	}

	public void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public void setX(final float x) {
		this.x = x;
	}

	public void setY(final float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setSize(final float width, final float height) {
		this.width = width;
		this.height = height;
	}

	public void setOrigin(final float originX, final float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setScale(final float scaleX, final float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(final float degrees) {
		this.rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public Color getColor() {
		// Changing the returned colour changes this sprite here; in libGDX, setColor must be
		// called after changing it.
		return color;
	}

	public void setAlpha(final float alpha) {
		color.a = alpha;
	}

	public void draw(final SpriteBatch batch) {
	}
}
