/*
 * Reads each setting from the app's resources on every call instead of caching it, using the
 * Resources handle taken once from the constructor's Context. Each getter reads exactly one
 * resource id, so tests can override a single getter in an anonymous subclass while the other
 * settings still come from resources.
 */
package com.branelor;

import android.content.Context;
import android.content.res.Resources;

/**
 * App settings, read from res/values/config.xml.
 */
public class AppConfig {

	private final Resources resources;

	public AppConfig(Context context) {
		resources = context.getResources();
	}

	public int getDefaultTopAdPlacement() {
		return resources.getInteger(R.integer.default_top_ad_placement);
	}

	public int getDefaultBottomAdPlacement() {
		return resources.getInteger(R.integer.default_bottom_ad_placement);
	}

	public int getFacebookNativeAdsMode() {
		return resources.getInteger(R.integer.facebook_native_ads_mode);
	}

	public boolean isAdMobConsentEnabled() {
		return resources.getBoolean(R.bool.admob_consent_enabled);
	}

	public boolean isAdsDisabled() {
		return resources.getBoolean(R.bool.ads_disabled);
	}

	public String getAdMobPublisherId() {
		return resources.getString(R.string.admob_publisher_id);
	}

	public String getPrivacyPolicyUrl() {
		return resources.getString(R.string.privacy_policy_url);
	}
}
