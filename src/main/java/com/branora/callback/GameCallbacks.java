/*
 * Events the game reports to its host, and the controller handoff.
 */
package com.branora.callback;

public interface GameCallbacks {

	void setController(final GameController controller);

	void onGameReady();

	void onHighScore(final int mode, final float score);
	
	void onNewGameRequest();
	
	void onGameOver();
}
