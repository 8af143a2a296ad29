/*
 * Commands the host sends into the game: scores, input, mode, activity, exit and restarting.
 */
package com.branora.callback;

public interface GameController {

	void saveScore(final int score, final String name);

	void onKeyPressed(final int keyCode);

	void setScoreMode(final int mode);

	void setActive(final boolean active);

	int getScoreMode();

	String[] getScoreTable(final int mode);

	void exitGame();

	void newGame();
}
