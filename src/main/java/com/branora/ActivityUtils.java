/*
 * Static Android helpers: a liveness check to run before touching an activity, and a store-page
 * opener that tries the store app's URI scheme first.
 */
package com.branora;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ActivityUtils {

	/** True when the activity exists and is not finishing. */
	public static boolean isAlive(final Activity activity) {
		// A null activity counts as not alive, so callers can pass a field that was never set.
		return activity != null && !activity.isFinishing();
	}

	/** Opens this app's listing in the store app, or its store web page when there is no store app. */
	public static void openStorePage(final Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		} catch (ActivityNotFoundException ex) {
			// fallback in case the user does not have the Play Store app installed
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}
}
