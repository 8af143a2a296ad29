// Stand-in for libGDX (1.5.x API): an application that shows one Screen at a time.
package com.badlogic.gdx;

public abstract class Game implements ApplicationListener {
	private Screen screen;

	public Screen getScreen() {
		return screen;
	}

	/** Hides the old screen, shows the new one and sizes it to the game view. */
	public void setScreen(final Screen screen) {
		if (this.screen != null) {
			this.screen.hide();
		}
		this.screen = screen;
		// A null screen throws here, whereas libGDX's Game accepts null.
		screen.show();
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
}
