package com.branora.lines2k;

import android.content.DialogInterface;
import com.branora.ads.ConsentManager;

/**
 * Change consent listener.
 *
 */
final class ChangeConsentListener implements DialogInterface.OnClickListener {

	/**
	 * Our parent consent toggle.
	 */
	final ConsentToggleListener owner;

	/**
	 * Create listener.
	 * 
	 * @param owner Our parent consent toggle.
	 */
	ChangeConsentListener(final ConsentToggleListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ConsentManager.resetConsent(owner.activity.getContext());
		owner.activity.updateConsentBox();
		// Old consent is cleared and the box updated before asking again, so no earlier answer
		// remains while the new request runs.
		ConsentManager.requestConsent(owner.activity, owner.activity.consentListener);
		dialog.dismiss();
	}

}
