package com.branora.lines2k;

/**
 * Switch to the main screen, or reset the screen.
 *
 */
final class ScreenSwitchTask implements Runnable {

	/**
	 * The activity in which this thread is executing.
	 */
	final MainActivity activity;

	/**
	 * Flag to indicate destination screen.
	 */
	final boolean showMainScreen;

	/**
	 * Create task.
	 * 
	 * @param activity The activity in which this thread is executing.
	 */
	ScreenSwitchTask(final MainActivity activity) {
		super();
		this.activity = activity;
		// The only constructor sets true, and the field is final, so run() always shows the main
		// screen.
		this.showMainScreen = true;
	}

	@Override
	public final void run() {
		if (this.showMainScreen) {
			activity.showScreen(R.id.screen_main);
		} else {
			activity.showScreen(0);
		}
	}

}
