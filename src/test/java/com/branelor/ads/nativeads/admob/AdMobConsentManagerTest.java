/*
 * Drives the shared AdMobConsentManager against the consent stub under Robolectric. The cases are
 * outside and inside the EEA (the EEA is set by a German locale), without a network, with a
 * failing info update and with a form error. Each test gets the manager through NativeAdsHelper
 * and overrides one AppConfig getter where it needs to. It reads the outcome from a
 * RecordingListener, from the dialog Robolectric recorded and from getStatus.
 */
package com.branelor.ads.nativeads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.branelor.App;
import com.branelor.AppConfig;
import com.branelor.R;
import com.branelor.ads.nativeads.AdMobConsentStatus;
import com.branelor.ads.nativeads.ConsentManager;
import com.branelor.ads.nativeads.NativeAdsHelper;
import com.branelor.ads.nativeads.RecordingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdMobConsentManagerTest {

  private Activity activity;
  private ConsentManager manager;
  private final RecordingListener listener = new RecordingListener();

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    manager = NativeAdsHelper.getConsentManager();
    // One manager serves the whole run: each test starts with nothing chosen.
    manager.resetConsent();
    AdMobConsentManager.instance.setConsentStatus(AdMobConsentStatus.UNKNOWN);
  }

  @Test
  public void outsideTheEeaConsentIsPersonalizedWithoutAForm() {
    // Without a qualifier the locale's country is not in the EEA list, so the device counts as
    // outside the EEA.
    assertFalse(manager.isEeaOrUnknown());
    manager.requestConsent(activity, false, listener);
    assertEquals(Collections.singletonList(AdMobConsentStatus.PERSONALIZED), listener.answers);
    // Outside the EEA the answer arrives synchronously, no dialog is created, and PERSONALIZED is
    // stored.
    assertNull(ShadowAlertDialog.getLatestDialog());
    assertEquals(AdMobConsentStatus.PERSONALIZED, manager.getStatus());
  }

  @Test
  @Config(qualifiers = "de-rDE")
  public void inTheEeaTheTappedOptionIsKeptUntilReset() {
    assertTrue(manager.isEeaOrUnknown());
    manager.requestConsent(activity, false, listener);
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Idling runs anything the click posted to the main thread before the answers are checked.
    ShadowLooper.idleMainLooper();
    assertEquals(Collections.singletonList(AdMobConsentStatus.NON_PERSONALIZED), listener.answers);
    assertEquals(AdMobConsentStatus.NON_PERSONALIZED, manager.getStatus());

    RecordingListener later = new RecordingListener();
    // The second request answers the stored NON_PERSONALIZED without a new form. After
    // resetConsent, requestConsentInfo reports UNKNOWN, which shows the stored choice was cleared.
    manager.requestConsent(activity, false, later);
    manager.resetConsent();
    manager.requestConsentInfo(later);
    assertEquals(Arrays.asList(AdMobConsentStatus.NON_PERSONALIZED, AdMobConsentStatus.UNKNOWN), later.answers);
  }

  @Test
  public void withoutANetworkTheListenerGetsTheNetworkError() {
    shadowOf((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // With no active network the manager's only answer is the common_network_error string.
    manager.requestConsent(activity, false, listener);
    assertEquals(Collections.singletonList(activity.getString(R.string.common_network_error)), listener.answers);
  }

  @Test
  public void aFailedUpdateTellsTheQueuedListenerAndALaterRequestRunsAgain() {
    AppConfig config = App.appConfig;
    App.appConfig = new AppConfig(activity) {
      @Override
      public String getAdMobPublisherId() { return ""; }
    };
    // The stub's info update rejects the empty id, and its message reaches the listener as the
    // only answer.
    manager.requestConsent(activity, false, listener);
    assertEquals(Collections.singletonList("Empty publisher id"), listener.answers);

    App.appConfig = config;
    RecordingListener later = new RecordingListener();
    // With the config restored, a new request runs again and succeeds, while the first listener is
    // not told anything more.
    manager.requestConsent(activity, false, later);
    assertEquals(Collections.singletonList(AdMobConsentStatus.PERSONALIZED), later.answers);
    assertEquals(Collections.singletonList("Empty publisher id"), listener.answers);
  }

  @Test
  @Config(qualifiers = "de-rDE")
  public void aFormErrorShowsNoFormAndTellsTheListener() {
    App.appConfig = new AppConfig(activity) {
      @Override
      public String getPrivacyPolicyUrl() { return "no url"; }
    };
    // With "no url" as the policy URL the form gets a null URL, so its load reports the error, no
    // dialog is created, and the manager passes the message on.
    manager.requestConsent(activity, false, listener);
    assertNull(ShadowAlertDialog.getLatestDialog());
    assertEquals(Collections.singletonList("No privacy policy URL"), listener.answers);
  }
}
