package com.branora.lines2k;

/**
 * Refresh the activity on the UI thread.
 *
 */
final class RefreshActivityTask implements Runnable {

	/**
	 * The Android activity to update.
	 */
	final MainActivity activity;

	/**
	 * Create task.
	 * 
	 * @param activity The Android activity to update.
	 */
	RefreshActivityTask(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// As a Runnable, the refresh can be handed from other threads to the UI thread.
		MainActivity.confirmNewGame(activity);
	}

}
