/*
 * The list is typed Object so that statuses and error strings can share one ordered history, which
 * tests compare with a single equals.
 */
package com.branelor.ads.nativeads;

import java.util.ArrayList;
import java.util.List;

/** Keeps what a consent listener is told, statuses and error messages alike, in order. */
public class RecordingListener implements ConsentStatusListener {

	public final List<Object> answers = new ArrayList<>();

	@Override
	public void onConsentStatusReady(AdMobConsentStatus consentStatus) {
		answers.add(consentStatus);
	}

	@Override
	public void onConsentError(String message) {
		answers.add(message);
	}
}
