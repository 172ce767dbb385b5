// Stand-in for Google's consent SDK (com.google.ads.consent), which no registry serves here.
// The form is a plain AlertDialog with the offered options; the one tapped is stored.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {

  private final Builder builder;

  private ConsentForm(Builder builder) {
    this.builder = builder;
  }

  /**
   * This stub answers on the calling thread, whereas the SDK loads its form asynchronously.
   */
  public void load() {
    if (builder.privacyUrl == null) {
      builder.listener.onConsentFormError("No privacy policy URL");
    } else {
      builder.listener.onConsentFormLoaded();
    }
  }

  public void show() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
        .setTitle("Ads and your data")
        .setMessage("Privacy policy: " + builder.privacyUrl)
        .setCancelable(false);
    if (builder.personalizedAdsOption) {
      dialog.setPositiveButton("Personalized ads", (d, which) -> close(ConsentStatus.PERSONALIZED));
    }
    if (builder.nonPersonalizedAdsOption) {
      dialog.setNegativeButton("Non-personalized ads", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
    }
    dialog.show();
  }

  private void close(ConsentStatus consentStatus) {
    ConsentInformation.getInstance(builder.context).setConsentStatus(consentStatus);
    // userPrefersAdFree is always false here, whereas the SDK passes true when the user picks its
    // ad-free option.
    builder.listener.onConsentFormClosed(consentStatus, false);
  }

  public static class Builder {

    private final Context context;
    private final URL privacyUrl;
    private ConsentFormListener listener;
    private boolean personalizedAdsOption;
    private boolean nonPersonalizedAdsOption;

    public Builder(Context context, URL privacyUrl) {
      this.context = context;
      this.privacyUrl = privacyUrl;
    }

    public Builder withListener(ConsentFormListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder withPersonalizedAdsOption() {
      personalizedAdsOption = true;
      return this;
    }

    public Builder withNonPersonalizedAdsOption() {
      nonPersonalizedAdsOption = true;
      return this;
    }

    public ConsentForm build() {
      return new ConsentForm(this);
    }
  }
}
