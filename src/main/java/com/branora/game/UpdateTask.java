/*
 * Tween callback that spawns new balls on the screen, but only if its spawning flag is still set
 * when it fires.
 */
package com.branora.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class UpdateTask implements TweenCallback {
    final LinesScreen outer;

    UpdateTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        if (outer.spawning) {
            outer.spawnBalls();
        }
    }
}
