package com.branora.lines2k;

/**
 * Show the high score screen.
 *
 */
final class ShowHighScoreTask implements Runnable {

	/**
	 * The activity in which this thread is executing.
	 */
	final MainActivity activity;

	/**
	 * Create task.
	 * 
	 * @param activity The activity in which this thread is executing.
	 */
	ShowHighScoreTask(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// As a Runnable, this switch can be posted to the UI thread instead of being called
		// directly.
		activity.showScreen(R.id.screen_high_score);
	}

}
