// Stand-in for Google's consent SDK (com.google.ads.consent), which no registry serves here.
package com.google.ads.consent;

/**
 * Every method is abstract here, whereas the SDK's listener provides empty defaults.
 */
public abstract class ConsentFormListener {

  public abstract void onConsentFormLoaded();

  public abstract void onConsentFormError(String errorDescription);

  public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);
}
