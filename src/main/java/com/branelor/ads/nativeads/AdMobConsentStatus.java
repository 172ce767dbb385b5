/*
 * Consent outcomes given to ConsentStatusListener; UNKNOWN when nothing is chosen.
 */
package com.branelor.ads.nativeads;

public enum AdMobConsentStatus {
	PERSONALIZED,
	NON_PERSONALIZED,
	UNKNOWN
}
