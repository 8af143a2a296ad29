package engine.tween;

import aurelienribon.tweenengine.BaseTween;

/**
 * The tween engine's callback, running onComplete() when its tween or timeline completes.
 */
public interface TweenCallback extends aurelienribon.tweenengine.TweenCallback {

	void onComplete();

	@Override
	default void onEvent(final int type, final BaseTween<?> source) {
		if (type == COMPLETE) {
			onComplete();
		}
	}
}
