// Stand-in for Google Mobile Ads (ad-service stand-in): told when an interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * The only callback here, while the SDK's AdListener has others, such as onAdLoaded.
	 */
	public void onAdClosed() {
	}
}
