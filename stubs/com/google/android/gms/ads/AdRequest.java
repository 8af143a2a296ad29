// Stand-in for Google Mobile Ads (ad-service stand-in): a request holding its extras Bundle
// (e.g. "npa" = "1" for non-personalized ads); no targeting, nothing is sent anywhere.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
	/** The network extras; empty when none were added. */
	public final Bundle extras;

	AdRequest(final Bundle extras) {
		this.extras = extras;
	}

	public static final class Builder {
		private Bundle extras = new Bundle();

		/** Only the AdMob network exists here, so its extras are the request's. */
		public Builder addNetworkExtrasBundle(final Class<?> adapter, final Bundle extras) {
			// Ignores the adapter class, and a later call replaces the Bundle, whereas the SDK
			// keeps extras per adapter.
			this.extras = extras;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(extras);
		}
	}
}
