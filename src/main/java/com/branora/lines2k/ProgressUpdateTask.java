package com.branora.lines2k;

/**
 * Passes a top-ten score to the activity on the UI thread.
 *
 */
final class ProgressUpdateTask implements Runnable {

	/**
	 * The activity in which this thread is executing.
	 */
	final MainActivity activity;

	/**
	 * Zero-based game mode passed in with the score.
	 */
	final int mode;

	/**
	 * Score passed to the activity.
	 */
	final float score;

	/**
	 * Create task.
	 * 
	 * @param activity The activity in which this thread is executing.
	 * @param mode Zero-based game mode passed in with the score.
	 * @param score Score passed to the activity.
	 */
	ProgressUpdateTask(final MainActivity activity, final int mode,
			final float score) {
		this.activity = activity;
		this.mode = mode;
		this.score = score;
	}

	@Override
	public final void run() {
		// The cast truncates toward zero, e.g. 42.9 becomes 42 and -0.5 becomes 0.
		MainActivity.askPlayerName(activity, (int) score);
	}

}
