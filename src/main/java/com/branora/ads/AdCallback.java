/*
 * Single-method callback that AdManager runs when an interstitial closes or cannot be shown.
 */
package com.branora.ads;

/** Runs once the ad is done (closed, or none was shown). */
public abstract class AdCallback {

	public abstract void onComplete();
}
