package com.branora.lines2k;

import anim.accessor.SpriteAccessor;
import anim.tween.Tweens;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.branora.callback.GameCallbacks;
import com.branora.callback.GameScreen;
import com.branora.game.LinesScreen;

/**
 * Main entry point for the game screen.
 */
public final class LinesGame extends Game {

	/**
	 * Ready flag.
	 */
	private boolean screenReady = false;

	/**
	 * Reference to platform specific functions.
	 */
	private GameCallbacks callbacks;

	/**
	 * Create the game.
	 */
	public LinesGame(final GameCallbacks callbacks) {
		super();
		this.callbacks = callbacks;
	}

	/**
	 * Initialize the game data.
	 */
	@Override
	public final void create() {
		// Reset before init so a repeated create() does not keep earlier tween state.
		Tweens.reset();
		Tweens.init();
		Tweens.registerAccessor(Sprite.class, new SpriteAccessor());
		// Catch the back key.
		Gdx.input.setCatchBackKey(true);
		// screenReady stays false while the screen is built, so resize, pause and resume skip it
		// until setScreen returns.
		this.screenReady = false;
		setScreen(new LinesScreen(callbacks));
		this.screenReady = true;
	}

	/**
	 * Release the current screen when the application is destroyed before it finished.
	 */
	@Override
	public final void dispose() {
		if (screenReady) {
			((GameScreen) super.getScreen()).dispose();
		}
	}

	/**
	 * Render the current screen and exit when it is finished.
	 */
	@Override
	public final void render() {
		// Every screen set here must implement GameScreen, or this cast throws.
		final GameScreen gameScreen = (GameScreen) super.getScreen();
		gameScreen.render(Gdx.graphics.getDeltaTime());
		if (gameScreen.isFinished()) {
			// screenReady is cleared after disposal so later lifecycle calls never reach the
			// disposed screen.
			gameScreen.dispose();
			this.screenReady = false;
			Gdx.app.exit();
		}
	}

	/**
	 * Screen resize event.
	 * 
	 * @param width Usable width of the device.
	 * @param height Usable height of the device.
	 */
	@Override
	public final void resize(final int width, final int height) {
		if (screenReady) {
			((GameScreen) super.getScreen()).resize(width, height);
		}
	}

	/**
	 * Pause the current screen.
	 */
	@Override
	public final void pause() {
		if (screenReady) {
			((GameScreen) super.getScreen()).onPause();
		}
	}

	/**
	 * Resume the current screen.
	 */
	@Override
	public final void resume() {
		if (screenReady) {
			((GameScreen) super.getScreen()).onResume();
		}
	}

}
