// Stand-in for Google Mobile Ads (ad-service stand-in): only names the AdMob network for its extras Bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
