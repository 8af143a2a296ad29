package com.branora.lines2k;

import com.branora.ads.ConsentCallback;

/**
 * Callback that refreshes the activity on the UI thread.
 *
 */
final class ActivityResultCallback implements ConsentCallback {

	/**
	 * The Android activity that manages all the pieces.
	 */
	final MainActivity activity;

	/**
	 * Create callback.
	 * 
	 * @param activity The Android activity that manages all the pieces.
	 */
	ActivityResultCallback(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		try {
			// Posted so the refresh runs on the UI thread, whichever thread calls onDone; posting
			// failures are swallowed.
			activity.runOnUiThread(new ActivityRefreshTask(this));
		} catch (Exception e) {
			// Ignore failures to post to the UI thread.
		}
	}
	
}
