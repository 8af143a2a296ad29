package com.branora.lines2k;

import com.branora.ads.AdCallback;

/**
 * Reset the screen and restore the score mode when the ad is done.
 *
 */
final class ShowMainScreenTask extends AdCallback {

	/**
	 * The activity in which this thread is executing.
	 */
	final MainActivity activity;

	/**
	 * Create callback.
	 * 
	 * @param activity The activity in which this thread is executing.
	 */
	ShowMainScreenTask(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		activity.showScreen(0);
		// Skipped when no controller exists; the screen is still reset.
		if (activity.controller != null) {
			activity.controller.setScoreMode(activity.mode);
		}
	}

}
