package com.branora.game;

import engine.tween.TweenCallback;

final class RefreshTask implements TweenCallback {
    final LinesScreen outer;

    RefreshTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onComplete() {
        // Ignored once clearing is off, so a late completion does nothing.
        if (outer.clearing) {
            outer.finishClear();
            LinesScreen.stopClearing(outer);
        }
    }
}
