// Stand-in for Google's consent SDK (com.google.ads.consent), which no registry serves here.
// There is no consent server: the status lives in the app's SharedPreferences, and the EEA is
// told by the device locale's country.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {

  private static final String KEY_STATUS = "consent_status";

  private static final List<String> EEA_COUNTRIES = Arrays.asList(
      "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
      "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

  private static ConsentInformation instance;

  private final SharedPreferences preferences;

  private ConsentInformation(Context context) {
    preferences = context.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
  }

  public static synchronized ConsentInformation getInstance(Context context) {
    if (instance == null) {
      instance = new ConsentInformation(context.getApplicationContext());
    }
    return instance;
  }

  public ConsentStatus getConsentStatus() {
    return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
  }

  /**
   * Package-private here, so only ConsentForm sets it; in the SDK this setter is public.
   */
  void setConsentStatus(ConsentStatus consentStatus) {
    preferences.edit().putString(KEY_STATUS, consentStatus.name()).apply();
  }

  /**
   * The listener is called before this method returns, whereas the SDK asks Google's server and
   * calls back later.
   */
  public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
    for (String publisherId : publisherIds) {
      if (publisherId == null || publisherId.isEmpty()) {
        listener.onFailedToUpdateConsentInfo("Empty publisher id");
        return;
      }
    }
    listener.onConsentInfoUpdated(getConsentStatus());
  }

  public boolean isRequestLocationInEeaOrUnknown() {
    String country = Locale.getDefault().getCountry();
    return country.isEmpty() || EEA_COUNTRIES.contains(country);
  }

  public void reset() {
    preferences.edit().remove(KEY_STATUS).apply();
  }
}
