/*
 * Exposes the single AdMobConsentManager instance as a ConsentManager, always the same object.
 */
package com.branelor.ads.nativeads.admob;

import com.branelor.ads.nativeads.ConsentManager;

/**
 * Reached by name from NativeAdsHelper.getConsentManager().
 */
public final class ConsentManagerUtil {

  public static ConsentManager getConsentManager() {
    return AdMobConsentManager.instance;
  }
}
