/*
 * Wraps the Google consent SDK as a singleton, maps its status to AdMobConsentStatus and runs at
 * most one consent request at a time. requestConsent queues listeners in pendingListeners and,
 * guarded by requestInProgress, starts requestConsentInfo with a ConsentRequestListener. When the
 * SDK answers, that listener either settles the status directly, outside the EEA or from a stored
 * answer, or builds and loads a form. ConsentFormCallback then shows the form and records the
 * user's choice. notifyListeners and notifyError empty the queue and clear the in-progress flag,
 * and all nested callbacks share the cached consentStatus through the static instance.
 */
package com.branelor.ads.nativeads.admob;

import android.app.Activity;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.branelor.App;
import com.branelor.R;
import com.branelor.ads.nativeads.AdMobConsentStatus;
import com.branelor.ads.nativeads.ConsentManager;
import com.branelor.ads.nativeads.ConsentStatusListener;
import com.branelor.util.NetworkUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * GoogleAds consent management. Loads and shows the consent form, processes the result.
 */
public final class AdMobConsentManager implements ConsentManager {

  /**
   * Created at class initialisation, so App.getAppContext must already work the first time this
   * class is touched.
   */
  public static final AdMobConsentManager instance = new AdMobConsentManager();

  /**
   * Holds the listeners waiting for the request in flight. A listener that is added while a
   * request runs shares that request's result.
   */
  private final ArrayList<ConsentStatusListener> pendingListeners = new ArrayList<>();

  private ConsentForm consentForm;
  private boolean requestInProgress;
  private ConsentInformation consentInformation;
  private AdMobConsentStatus consentStatus;

  private AdMobConsentManager() {
    consentInformation = ConsentInformation.getInstance(App.getAppContext().getApplicationContext());
    // Seeds the cached status from the SDK's stored value, and anything other than PERSONALIZED or
    // NON_PERSONALIZED becomes UNKNOWN.
    consentStatus = toAdMobStatus(consentInformation.getConsentStatus());
  }

  /**
   * A null status changes nothing. The queue is kept when the cached field, not the argument, is
   * still UNKNOWN, so those listeners are called again on the next notify.
   */
  private void notifyListeners(AdMobConsentStatus consentStatus) {
    if (consentStatus == null) {
      return;
    }
    for (ConsentStatusListener listener : pendingListeners) {
      listener.onConsentStatusReady(consentStatus);
    }
    if (this.consentStatus != AdMobConsentStatus.UNKNOWN ){
      pendingListeners.clear();
    }
    requestInProgress = false;
  }

  private void notifyError(String message) {
    for (ConsentStatusListener listener : pendingListeners) {
      listener.onConsentError(message);
    }
    pendingListeners.clear();
    requestInProgress = false;
  }

  @Override
  public  AdMobConsentStatus getStatus(){
    return consentStatus;
  }

  @Override
  public void requestConsent(Activity activity, boolean forceRefresh, ConsentStatusListener listener) {
    // early return cases
    if (consentStatus != AdMobConsentStatus.UNKNOWN && !forceRefresh) {
      // A known cached status answers at once without queuing, unless forceRefresh is set.
      listener.onConsentStatusReady(consentStatus);
      return;
    }
    // The listener is queued before the in-progress check, so a second caller joins the running
    // request instead of starting another.
    pendingListeners.add(listener);
    if (requestInProgress) {
      return;
    }

    requestInProgress = true;
    // This instance comes from the activity's application context and is used only for the EEA
    // check in ConsentRequestListener, while the cached field performs the update request.
    ConsentInformation information = ConsentInformation.getInstance(activity.getApplicationContext());

    if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
      // Only this listener is told of the error, and it leaves the queue.
      pendingListeners.remove(listener);
      listener.onConsentError(activity.getString(R.string.common_network_error));
      requestInProgress = false;
      return;
    }
    // async start
    requestConsentInfo(new ConsentRequestListener(information, forceRefresh, activity));
  }

  @Override
  public void requestConsentInfo(ConsentStatusListener listener) {
    // The update request carries the single publisher id from config, and its result reaches the
    // listener through ConsentInfoCallback without touching the queue or the cached status.
    consentInformation.requestConsentInfoUpdate(
        new String[] {App.appConfig.getAdMobPublisherId()}, new ConsentInfoCallback(listener));
  }

  @Override
  public boolean isEeaOrUnknown() {
    return consentInformation.isRequestLocationInEeaOrUnknown();
  }

  @Override
  public void resetConsent() {
    // Only the SDK's stored information is reset, and the cached consentStatus keeps its value.
    consentInformation.reset();
  }

  /**
   * Second stage of requestConsent, which decides by EEA location, the stored status and
   * forceRefresh.
   */
  private static class ConsentRequestListener implements ConsentStatusListener {

    final Activity activity;
    final ConsentInformation consentInformation;
    final boolean forceRefresh;

    ConsentRequestListener(ConsentInformation consentInformation, boolean forceRefresh, Activity activity) {
      this.consentInformation = consentInformation;
      this.forceRefresh = forceRefresh;
      this.activity = activity;
    }

    /**
     * For example, in the EEA with a stored NON_PERSONALIZED and forceRefresh false, it caches and
     * notifies NON_PERSONALIZED. With forceRefresh true, it loads the form instead.
     */
    public void onConsentStatusReady(AdMobConsentStatus consentStatus) {
      // location not in EEA and known
      if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
        // Show consent form only for EEA or unknown.
        instance.setConsentStatus(AdMobConsentStatus.PERSONALIZED);
        instance.notifyListeners(AdMobConsentStatus.PERSONALIZED);
        return;
      }

      // not forced and we have a flag
      if (consentStatus != AdMobConsentStatus.UNKNOWN && !forceRefresh) {
        // has stored consent status, notify listeners
        instance.setConsentStatus(consentStatus);
        instance.notifyListeners(consentStatus);
        return;
      }

      // otherwise load
      instance.consentForm = instance.buildConsentForm(activity);
      // consentForm must be assigned before load(), because onConsentFormLoaded shows it through
      // the instance field. Queued listeners hear nothing until the form closes or fails.
      instance.consentForm.load();
    }

    public void onConsentError (String message) {
      // A failed info update fails every queued listener, not only the caller that started the
      // request.
      instance.notifyError(message);
    }
  }

  private static class ConsentInfoCallback implements ConsentInfoUpdateListener {
    final ConsentStatusListener listener;

    ConsentInfoCallback(ConsentStatusListener listener) {
      this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
      // start UI flow
      listener.onConsentStatusReady(instance.toAdMobStatus(consentStatus));
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
      Log.e("ConsentManager", "onFailedToUpdateConsentInfo: " + errorDescription);
      listener.onConsentError(errorDescription);
    }
  }

  private static class ConsentFormCallback extends ConsentFormListener {

    @Override
    public void onConsentFormLoaded() {
      // The form is shown as soon as it loads.
      instance.consentForm.show();
    }

    @Override
    public void onConsentFormError (String errorDescription) {
      Log.e("ConsentManager", "onConsentFormError: " + errorDescription);
      instance.notifyError(errorDescription);
    }

    @Override
    public void onConsentFormClosed (ConsentStatus consentStatus, Boolean userPrefersAdFree) {
      // TODO: handle pref user free
      instance.setConsentStatus(instance.toAdMobStatus(consentStatus));
      // If the form closes with an UNKNOWN status, listeners are still called but stay queued,
      // while requestInProgress is cleared.
      instance.notifyListeners(instance.getConsentStatus());
    }
  }

  // Utility methods
  private ConsentForm buildConsentForm(Activity activity) {
    // A malformed privacy URL is logged, and the builder then receives null.
    URL privacyUrl = null;
    try {
      privacyUrl = new URL(App.appConfig.getPrivacyPolicyUrl());
    } catch (MalformedURLException e) {
      Log.e("ConsentManager", "privacyUrl: ", e);
    }

    return new ConsentForm.Builder(activity, privacyUrl)
            .withListener(new ConsentFormCallback())
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build();
  }

  /**
   * A null status or any SDK value other than the two mapped ones returns UNKNOWN.
   */
  private AdMobConsentStatus toAdMobStatus(ConsentStatus status) {
    if (status != null) {
      switch (status) {
        case PERSONALIZED:
          return AdMobConsentStatus.PERSONALIZED;
        case NON_PERSONALIZED:
          return AdMobConsentStatus.NON_PERSONALIZED;
      }
    }
    return AdMobConsentStatus.UNKNOWN;
  }

  public AdMobConsentStatus getConsentStatus() {
    return consentStatus;
  }

  /**
   * Only stores the value, so callers must call notifyListeners themselves.
   */
  public void setConsentStatus(AdMobConsentStatus consentStatus) {
    this.consentStatus = consentStatus;
  }
}
