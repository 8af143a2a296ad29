package com.branora.lines2k;

/**
 * Passes a value to the activity on the UI thread.
 *
 */
final class ProgressUpdateTask implements Runnable {

	/**
	 * The activity in which this thread is executing.
	 */
	final MainActivity activity;

	/**
	 * Index passed in with the value.
	 */
	final int index;

	/**
	 * Value passed to the activity.
	 */
	final float amount;

	/**
	 * Create task.
	 * 
	 * @param activity The activity in which this thread is executing.
	 * @param index Index passed in with the value.
	 * @param amount Value passed to the activity.
	 */
	ProgressUpdateTask(final MainActivity activity, final int index,
			final float amount) {
		this.activity = activity;
		this.index = index;
		this.amount = amount;
	}

	@Override
	public final void run() {
		// The cast truncates toward zero, e.g. 42.9 becomes 42 and -0.5 becomes 0.
		MainActivity.access$1200(activity, (int) amount);
	}

}
