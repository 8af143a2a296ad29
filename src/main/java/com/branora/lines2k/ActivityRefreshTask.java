package com.branora.lines2k;

import com.branora.ActivityUtils;

/**
 * Refresh the consent box if the activity is still alive.
 *
 */
final class ActivityRefreshTask implements Runnable {

	/**
	 * The callback that posted this task.
	 */
	final ActivityResultCallback callback;

	/**
	 * Create task.
	 * 
	 * @param callback The callback that posted this task.
	 */
	ActivityRefreshTask(final ActivityResultCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The task runs after it was posted, so the activity may be gone by then; nothing is
		// touched in that case.
		if (ActivityUtils.isAlive(callback.activity)) {
			if (callback.activity.adHelper != null) {
				// Locked on adHelper so onComplete cannot overlap other code that synchronizes on
				// it.
				synchronized (callback.activity.adHelper) {
					callback.activity.adHelper.onComplete();
				}
			}
			callback.activity.updateConsentBox();
		}
	}

}
