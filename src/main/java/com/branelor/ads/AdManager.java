/*
 * Process-wide singleton whose only check reads App.appConfig, so App.onCreate must run first.
 */
package com.branelor.ads;

import com.branelor.App;

public class AdManager {

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	public boolean isAdsDisabled() {
		return App.appConfig.isAdsDisabled();
	}
}
