package com.branora.lines2k;

import android.content.DialogInterface;

/**
 * Show an ad and wait for it before going on.
 *
 */
final class SubmitScoreClickListener implements DialogInterface.OnClickListener {

	/**
	 * The Android activity that manages all the pieces.
	 */
	final MainActivity activity;

	/**
	 * Create listener.
	 * 
	 * @param activity The Android activity that manages all the pieces.
	 */
	SubmitScoreClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Without a controller the click does nothing, since the ad callback calls into it.
		if (activity.controller == null) {
			return;
		}
		// The wait screen appears only when showAd returns true; otherwise the screen stays as it
		// is.
		if (activity.adHelper.showAd(new ScoreSubmitCallback(this))) {
			activity.showScreen(R.id.screen_wait);
		}
	}

}
