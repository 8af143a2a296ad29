package com.branora.lines2k;

import com.branora.ads.AdCallback;

/**
 * Reset the screen and notify the controller when the ad is done.
 *
 */
final class ScoreSubmitCallback extends AdCallback {

	/**
	 * The listener that started the ad.
	 */
	final SubmitScoreClickListener owner;

	/**
	 * Create callback.
	 * 
	 * @param owner The listener that started the ad.
	 */
	ScoreSubmitCallback(final SubmitScoreClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		owner.activity.showScreen(0);
		// Runs after the ad ends; the controller was found non-null before the ad was shown.
		owner.activity.controller.newGame();
	}

}
