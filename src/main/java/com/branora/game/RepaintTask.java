package com.branora.game;

import engine.tween.TweenCallback;

final class RepaintTask implements TweenCallback {
    final LinesScreen outer;

    RepaintTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onComplete() {
        // Runs on every completion, with no state check, unlike the others.
        LinesScreen.bounceSelection(outer);
    }
}
