package com.branora.lines2k;

import android.app.AlertDialog;
import android.widget.CompoundButton;

/**
 * Asks to revoke or change consent when the consent box is unchecked.
 *
 */
final class ConsentToggleListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * The Android activity that manages all the pieces.
	 */
	final MainActivity activity;

	/**
	 * Create listener.
	 * 
	 * @param activity The Android activity that manages all the pieces.
	 */
	ConsentToggleListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Only unchecking reacts; checking the box does nothing here.
		if (!isChecked) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Consent to Use Data");
			builder.setNegativeButton("Revoke and exit app", new RevokeConsentListener(this));
			builder.setPositiveButton("Change consent", new ChangeConsentListener(this));
			// Not cancelable, so the player must pick revoke or change; back and outside taps are
			// ignored.
			builder.setCancelable(false);
			builder.show();
		}
	}

}
