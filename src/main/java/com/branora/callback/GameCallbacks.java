package com.branora.callback;

/**
 * Implemented by MainActivity, which posts every callback onto the UI thread.
 */
public interface GameCallbacks {

	void setController(final GameController controller);

	void onGameReady();

	void onScoreUpdate(final int mode, final float time);
	
	void onLevelComplete();
	
	void onGameReset();
}
