package com.branora.lines2k;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import com.branora.ActivityUtils;

/**
 * Update a rated flag. 
 *
 */
final class RateNowClickListener implements View.OnClickListener {

	/**
	 * Context used to open the store page.
	 */
	final Context context;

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
	 * @param context Application context.
	 * @param editor Preference editor used to save the flag.
	 * @param dialog Rating dialog.
	 */
	RateNowClickListener(final Context context, final SharedPreferences.Editor editor, final Dialog dialog) {
		this.context = context;
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		ActivityUtils.openStorePage(context);
		// Detect if we have a live internet connection.
		final ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check below.
		final NetworkInfo info = cmgr.getActiveNetworkInfo();
		// Only persist when connected.
		if (info != null && info.isConnected() && editor != null) {
			// The flag is saved only while connected, so an offline tap leaves the rate prompt
			// free to show again.
			editor.putBoolean("dontshowrateagain", true);
			editor.commit();
		}
		// The dialog is dismissed whether or not the flag was saved.
		dialog.dismiss();
	}

}
