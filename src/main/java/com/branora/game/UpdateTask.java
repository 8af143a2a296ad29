package com.branora.game;

import engine.tween.TweenCallback;

final class UpdateTask implements TweenCallback {
    final LinesScreen outer;

    UpdateTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onComplete() {
        // A tween finishing after spawning was cleared spawns nothing.
        if (outer.spawning) {
            outer.spawnBalls();
        }
    }
}
