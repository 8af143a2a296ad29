/*
 * Tween callback that ends a clearing phase on the screen: only while its clearing flag is set, it
 * finishes the clear and then stops clearing.
 */
package com.branora.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class RefreshTask implements TweenCallback {
    final LinesScreen outer;

    RefreshTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        if (outer.clearing) {
            outer.finishClear();
            outer.stopClearing();
        }
    }
}
