/*
 * Base for screens that get one render call per frame. update advances the state by the frame time
 * and render then draws it, so each frame shows the state after its own update.
 */
package com.branora.callback;

import com.badlogic.gdx.Screen;

/**
 * A libGDX screen that LinesGame drives: each frame updates, then draws.
 */
public abstract class GameScreen implements Screen {

	public abstract void update(final float delta);

	public abstract void render();

	public abstract boolean isFinished();

	@Override
	public void render(final float delta) {
		update(delta);
		render();
	}

	public final void onPause() {
		pause();
	}

	public final void onResume() {
		resume();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
