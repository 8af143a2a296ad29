package com.branora;

import android.app.Activity;

public final class ActivityUtils {

	/** True when the activity exists and is not finishing. */
	public static boolean isAlive(final Activity activity) {
		return activity != null && !activity.isFinishing();
	}
}
