/*
 * Callback that ConsentManager runs once the consent status has been read or answered.
 */
package com.branora.ads;

/** Told when the consent status is known. */
public interface ConsentCallback {

	void onDone();
}
