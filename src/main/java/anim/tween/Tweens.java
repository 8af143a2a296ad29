package anim.tween;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

/**
 * Static setup of the tween engine.
 */
public final class Tweens {

	/**
	 * Puts the engine's static limits back to their defaults.
	 */
	public static void reset() {
		Tween.setWaypointsLimit(0);
		Tween.setCombinedAttributesLimit(3);
	}

	/**
	 * The screen's tweens use one waypoint each.
	 */
	public static void init() {
		Tween.setWaypointsLimit(1);
	}

	public static void registerAccessor(final Class<?> type, final TweenAccessor<?> accessor) {
		Tween.registerAccessor(type, accessor);
	}
}
