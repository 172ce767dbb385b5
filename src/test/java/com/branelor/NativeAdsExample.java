/*
 * Prints results instead of asserting them. It first shows how NativeAdsHelper treats two
 * placements and what count the admob manager gives for ten items. It then requests consent, finds
 * the dialog Robolectric recorded, taps its positive button and idles the main looper before
 * printing what the listener heard and the stored status. The de-rDE qualifier sets a German
 * locale, which AdMobConsentManagerTest shows makes the manager report the EEA.
 */
package com.branelor;

import android.app.Activity;
import android.app.AlertDialog;

import com.branelor.ads.nativeads.NativeAdParams;
import com.branelor.ads.nativeads.NativeAdsHelper;
import com.branelor.ads.nativeads.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * An app screen in the EEA using the native-ads part, under Robolectric: mvn test -Dtest=NativeAdsExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class NativeAdsExample {

	@Test
	public void screen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Going by NativeAdsHelperTest, 100/0 prints NATIVE_ADS_TOP with a layout made, and 0/3
		// prints NATIVE_ADS_BOTTOM with none.
		for (AdPlacement placement : new AdPlacement[] {new AdPlacement(100, 0), new AdPlacement(0, 3)}) {
			System.out.println("placement " + placement.getTopAdPlacement() + "/" + placement.getBottomAdPlacement()
					+ ": " + NativeAdsHelper.getNativeAdsPlacement(placement)
					+ ", layout " + (NativeAdsHelper.createNativeAdLayout(activity, placement) != null ? "made" : "none"));
		}
		System.out.println("admob manager shows 10 items as "
				+ NativeAdsHelper.createNativeAdManager("admob", activity, new NativeAdParams(), 5).getCount(10));

		RecordingListener listener = new RecordingListener();
		NativeAdsHelper.getConsentManager().requestConsent(activity, false, listener);
		AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("consent form shown: " + form.isShowing() + "; tapping " + form.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs anything the click posted to the main thread before the answers are printed.
		ShadowLooper.idleMainLooper();
		System.out.println("consent listener heard " + listener.answers + ", status " + NativeAdsHelper.getConsentManager().getStatus());
	}
}
