package com.branora.lines2k;

/**
 * Game settings and scores.
 */
public final class GameSettings {

	/**
	 * Rate toggle.
	 */
	boolean rated;
	
	/**
	 * Review toggle.
	 */
	boolean reviewed;

	/**
	 * Consent toggle.
	 */
	boolean consented;
	
	/**
	 * Sound toggle.
	 */
	boolean soundOn;
	
	/**
	 * Vibration toggle.
	 */
	boolean vibrateOn;

	/**
	 * High score.
	 */
	long bestScore;

	/**
	 * Last score.
	 */
	long lastScore;

	/**
	 * Time of last start.
	 */
	long startTime;

	/**
	 * Create default settings.
	 */
	public GameSettings() {
		rated = false;
		reviewed = false;
		consented = false;
		soundOn = false;
		vibrateOn = false;
		// -1 stands for no recorded score, kept distinct from a real score of zero.
		bestScore = -1L;
		lastScore = -1L;
		// Zero means no start time has been recorded yet.
		startTime = 0L;
	}

}
