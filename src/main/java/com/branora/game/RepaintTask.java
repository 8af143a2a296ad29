/*
 * Tween callback that asks the screen to bounce the current selection again each time it fires.
 */
package com.branora.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class RepaintTask implements TweenCallback {
    final LinesScreen outer;

    RepaintTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        outer.bounceSelection();
    }
}
