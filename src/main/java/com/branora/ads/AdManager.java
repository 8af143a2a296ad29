/*
 * Owns one banner and one interstitial for an activity. The unit-id setters must run before
 * initAds, because initAds reads them while it builds both views. onComplete then builds one
 * shared request from the consent answer and loads both ads. showInterstitial holds its callback
 * until the close event, and restoreAds reloads the interstitial only once a request exists.
 */
package com.branora.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** The banner and the interstitial; nothing loads before onComplete (consent known). */
public final class AdManager {
	private String bannerUnitId;
	private String interstitialUnitId;
	private AdView banner;
	private InterstitialAd interstitial;
	/** Null until consent is known. */
	private AdRequest request;
	/**
	 * Callback for the interstitial now on screen; only showInterstitial sets it, and the close
	 * listener clears it.
	 */
	private AdCallback pending;

	public void setBannerUnitId(final String id) {
		bannerUnitId = id;
	}

	public void setInterstitialUnitId(final String id) {
		interstitialUnitId = id;
	}

	public void initAds(final Activity activity) {
		banner = new AdView(activity);
		banner.setAdSize(AdSize.BANNER);
		banner.setAdUnitId(bannerUnitId);
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(interstitialUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Pending is cleared before the callback runs, so a callback that shows the next
				// interstitial keeps its own new pending value.
				final AdCallback callback = pending;
				pending = null;
				callback.onComplete();
				// Reloads with the same request so an ad is ready for the next showInterstitial
				// call.
				interstitial.loadAd(request);
			}
		});
	}

	public AdView getBannerView() {
		return banner;
	}

	/** Consent is known: loads both ads, non-personalized when so answered. */
	public void onComplete() {
		final AdRequest.Builder builder = new AdRequest.Builder();
		// An unanswered or personalized status adds no extras; only a non-personalized answer adds
		// npa set to 1.
		if (ConsentManager.getStatus() == ConsentStatus.NON_PERSONALIZED) {
			final Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		request = builder.build();
		banner.loadAd(request);
		interstitial.loadAd(request);
	}

	/** Shows a loaded interstitial and returns true, callback on close; else runs the callback at once. */
	public boolean showInterstitial(final AdCallback callback) {
		if (interstitial.isLoaded()) {
			pending = callback;
			interstitial.show();
			return true;
		}
		callback.onComplete();
		return false;
	}

	public boolean showAd(final AdCallback callback) {
		return showInterstitial(callback);
	}

	public void pauseAds(final Activity activity) {
		banner.pause();
	}

	public void resumeAds(final Activity activity) {
		banner.resume();
	}

	public void destroyAds(final Activity activity) {
		banner.destroy();
	}

	public void restoreAds() {
		// Skips the load until onComplete has built a request, and while an ad is already loaded
		// or loading.
		if (request != null && !interstitial.isLoaded() && !interstitial.isLoading()) {
			interstitial.loadAd(request);
		}
	}
}
