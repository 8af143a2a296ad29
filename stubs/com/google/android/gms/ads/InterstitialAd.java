// Stand-in for Google Mobile Ads (ad-service stand-in): fetches and shows no real ad. A load completes
// on the main looper; show() reports the ad closed at once (posted) to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	public String adUnitId;
	/** The last request loaded; null before any. */
	public AdRequest request;
	private boolean loaded;
	private boolean loading;
	private AdListener listener;

	public InterstitialAd(final Context context) {
	}

	public void setAdUnitId(final String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(final AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		this.request = request;
		loaded = false;
		loading = true;
		handler.post(() -> {
			loading = false;
			loaded = true;
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Reports the ad closed even when none is loaded, while the SDK then shows nothing.
	 */
	public void show() {
		loaded = false;
		handler.post(listener::onAdClosed);
	}
}
