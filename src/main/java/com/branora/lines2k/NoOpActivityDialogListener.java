package com.branora.lines2k;

import android.content.DialogInterface;

/**
 * A listener that does absolutely nothing.
 *
 */
final class NoOpActivityDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The Android activity that manages all the pieces.
	 */
	final MainActivity activity;

	/**
	 * Create listener.
	 * 
	 * @param activity The Android activity that manages all the pieces.
	 */
	NoOpActivityDialogListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Doing nothing still closes the dialog, since an AlertDialog button click dismisses it by
	 * default.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
