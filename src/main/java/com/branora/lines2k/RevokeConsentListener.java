package com.branora.lines2k;

import android.content.DialogInterface;
import com.branora.ads.ConsentManager;

/**
 * A revocation listener that will revoke the consent flag and exit the app.
 *
 */
final class RevokeConsentListener implements DialogInterface.OnClickListener {

	/**
	 * Our parent consent toggle.
	 */
	final ConsentToggleListener owner;

	/**
	 * Create listener.
	 * 
	 * @param owner Our parent consent toggle.
	 */
	RevokeConsentListener(final ConsentToggleListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ConsentManager.resetConsent(owner.activity.getContext());
		// The box is refreshed after the reset so it shows the cleared consent; finish() comes
		// last, after the dialog is dismissed.
		owner.activity.updateConsentBox();
		dialog.dismiss();
		owner.activity.finish();
	}

}
