// Stand-in for Google's consent SDK (ad-service stand-in): keeps the answer in SharedPreferences.
// It asks no server, so it cannot locate the device and reports it as in the EEA or unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
	private final SharedPreferences prefs;

	private ConsentInformation(final SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * Builds a new object on every call, unlike the SDK's singleton; the shared preferences hold
	 * all the state.
	 */
	public static ConsentInformation getInstance(final Context context) {
		return new ConsentInformation(context.getSharedPreferences("consent", 0));
	}

	public ConsentStatus getConsentStatus() {
		return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
	}

	public void setConsentStatus(final ConsentStatus status) {
		prefs.edit().putString("status", status.name()).apply();
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}
}
