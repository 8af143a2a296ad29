/*
 * Lets the tween engine read and write a sprite's position, scale, rotation or alpha as a float
 * array chosen by an integer tween type. getValues fills the array when a tween starts, and
 * setValues applies the interpolated values on each step.
 */
package anim.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween accessor for sprites: 1 position, 3 scale, 4 rotation, 5 alpha.
 */
public final class SpriteAccessor implements TweenAccessor<Sprite> {

	public static final int POSITION = 1;
	public static final int SCALE = 3;
	public static final int ROTATION = 4;
	public static final int ALPHA = 5;

	@Override
	public int getValues(final Sprite target, final int tweenType, final float[] values) {
		// Returns the number of slots written, which the engine uses as the tween's value count.
		// An unknown type writes nothing and returns -1.
		switch (tweenType) {
		case POSITION:
			values[0] = target.getX();
			values[1] = target.getY();
			return 2;
		case SCALE:
			values[0] = target.getScaleX();
			values[1] = target.getScaleY();
			return 2;
		case ROTATION:
			values[0] = target.getRotation();
			return 1;
		case ALPHA:
			values[0] = target.getColor().a;
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(final Sprite target, final int tweenType, final float[] values) {
		switch (tweenType) {
		case POSITION:
			target.setPosition(values[0], values[1]);
			break;
		case SCALE:
			target.setScale(values[0], values[1]);
			break;
		case ROTATION:
			target.setRotation(values[0]);
			break;
		case ALPHA:
			target.setAlpha(values[0]);
			break;
		default:
			break;
		}
	}
}
