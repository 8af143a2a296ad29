package com.branora.lines2k;

import android.app.Dialog;
import android.view.View;

/**
 * Click to dismiss dialog.
 *
 */
final class DismissClickListener implements View.OnClickListener {

	/**
	 * Dialog dismissed on click.
	 */
	final Dialog dialog;

	/**
	 * Create dialog listener.
	 * 
	 * @param dialog Dialog to dismiss.
	 */
	DismissClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		// Dismisses without writing any preference, unlike the save-and-dismiss listener.
		dialog.dismiss();
	}

}
