package com.branora.lines2k;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Update a rated flag. 
 *
 */
final class SaveAndDismissClickListener implements View.OnClickListener {

	/**
	 * Preferences editor that will allow saving the modified value.
	 */
	final SharedPreferences.Editor editor;

	/**
	 * Rating dialog, dismissed on click.
	 */
	final Dialog dialog;

	/**
	 * Create listener.
	 * 
	 * @param editor Preference editor used to save the flag.
	 * @param dialog Rating dialog.
	 */
	SaveAndDismissClickListener(final SharedPreferences.Editor editor, final Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (editor != null) {
			// Same key the rate-now listener writes, but saved whatever the connectivity; a null
			// editor skips saving yet still dismisses.
			editor.putBoolean("dontshowrateagain", true);
			editor.commit();
		}
		dialog.dismiss();
	}

}
