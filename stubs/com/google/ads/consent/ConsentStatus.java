// Stand-in for Google's consent SDK (ad-service stand-in): the player's answer about ad data.
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
