// Stand-in for Google Mobile Ads (ad-service stand-in): a banner view that fetches and shows no real ad;
// it shows a plain coloured box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
	public String adUnitId;
	/** The last request loaded; null before any. */
	public AdRequest request;
	public boolean paused;
	public boolean destroyed;

	public AdView(final Context context) {
		super(context);
		setBackgroundColor(0xFF3366CC);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdUnitId(final String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(final AdSize size) {
		final float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) (size.width * density));
		setMinHeight((int) (size.height * density));
	}

	/**
	 * Only stores the request and fetches nothing; the SDK throws here when the ad size or ad unit
	 * ID is unset.
	 */
	public void loadAd(final AdRequest request) {
		this.request = request;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
