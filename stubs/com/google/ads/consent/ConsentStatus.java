// Stand-in for Google's consent SDK (com.google.ads.consent), which no registry serves here.
package com.google.ads.consent;

public enum ConsentStatus {
  UNKNOWN,
  NON_PERSONALIZED,
  PERSONALIZED
}
