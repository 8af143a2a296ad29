/*
 * Keeps the consent answer in static fields shared by the whole app. requestConsent reads the
 * stored answer and the region, then either calls back at once or shows a dialog. Each of the
 * dialog's two buttons saves the choice and then calls back. AdManager reads getStatus to shape
 * its request.
 */
package com.branora.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/** Asks for, stores and reports the player's ad consent. */
public final class ConsentManager {
	/**
	 * Set on every requestConsent call; it stays false until the first call.
	 */
	public static boolean notInEea;
	private static ConsentStatus status = ConsentStatus.UNKNOWN;

	public static void clearStatus() {
		status = ConsentStatus.UNKNOWN;
	}

	public static ConsentStatus getStatus() {
		return status;
	}

	/** Calls onDone at once outside the EEA or with a stored answer; else asks the player first. */
	public static void requestConsent(final Activity activity, final ConsentCallback callback) {
		final ConsentInformation info = ConsentInformation.getInstance(activity);
		status = info.getConsentStatus();
		notInEea = !info.isRequestLocationInEeaOrUnknown();
		// A stored answer is reused even inside the EEA, so the question appears only while the
		// status is UNKNOWN.
		if (notInEea || status != ConsentStatus.UNKNOWN) {
			callback.onDone();
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Consent to Use Data");
		builder.setMessage("May our ad partners use your data to show ads that suit you? You can change this on the main menu.");
		builder.setPositiveButton("See relevant ads", (dialog, which) -> store(info, ConsentStatus.PERSONALIZED, callback));
		builder.setNegativeButton("See ads that are less relevant", (dialog, which) -> store(info, ConsentStatus.NON_PERSONALIZED, callback));
		// The back key cannot dismiss the question, so the player has to pick one of the two
		// buttons.
		builder.setCancelable(false);
		builder.show();
	}

	private static void store(final ConsentInformation info, final ConsentStatus answer, final ConsentCallback callback) {
		info.setConsentStatus(answer);
		status = answer;
		callback.onDone();
	}

	/**
	 * Clears both the stored and the cached answer, so the next requestConsent asks again.
	 */
	public static void resetConsent(final Context context) {
		ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
		status = ConsentStatus.UNKNOWN;
	}
}
