/*
 * Wraps the tween engine's global static settings, so init, reset and registerAccessor affect
 * every tween in the process and not just one screen.
 */
package anim.tween;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

/**
 * Static setup of the tween engine.
 */
public final class Tweens {

	/**
	 * Puts the engine's waypoint limit back to its default.
	 */
	public static void reset() {
		Tween.setWaypointsLimit(0);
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
