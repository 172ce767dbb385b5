/*
 * Callback for consent requests: a status on success, otherwise a message.
 */
package com.branelor.ads.nativeads;

public interface ConsentStatusListener {

	void onConsentStatusReady(AdMobConsentStatus consentStatus);

	void onConsentError(String message);
}
