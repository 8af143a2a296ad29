/*
 * Tween callback that walks the selected sprite along pathCells while isMoving is set, one path
 * step per event.
 */
package com.branora.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class StepTask implements TweenCallback {
    final LinesScreen outer;

    StepTask(LinesScreen screen) {
        outer = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        if (outer.isMoving) {
            // Counts down toward index 0. Starting from 3, events animate cell 2 to 1, then 1 to
            // 0, then call moveSelected.
            outer.lastPathSteps--;
            if (outer.lastPathSteps > 0) {
                outer.animateMove(outer.selectedSprite, outer.moveSpeed, outer.pathCells[outer.lastPathSteps],
                        outer.pathCells[outer.lastPathSteps - 1]);
            } else {
                outer.moveSelected();
            }
        }
    }
}
