/*
 * Results arrive through ConsentStatusListener, and resetConsent clears any stored choice.
 */
package com.branelor.ads.nativeads;

import android.app.Activity;

public interface ConsentManager {

	AdMobConsentStatus getStatus();

	void requestConsent(Activity activity, boolean force, ConsentStatusListener listener);

	void requestConsentInfo(ConsentStatusListener listener);

	boolean isEeaOrUnknown();

	void resetConsent();
}
