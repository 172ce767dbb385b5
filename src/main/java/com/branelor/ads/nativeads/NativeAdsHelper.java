/*
 * Builds the native-ad pieces an activity needs from the current placement and app config: a
 * hidden container layout, a platform-specific ad manager and a consent manager. Platform classes
 * are reached only by class name through App.getMethod and App.invokeMethod and are called as
 * statics with a null receiver. createNativeAdManager replaces a null result with a no-op manager,
 * so its callers never receive null. Placement values of 100 are first replaced by the app-wide
 * defaults, and only the value 8 counts as a native placement.
 */
package com.branelor.ads.nativeads;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branelor.App;
import com.branelor.AdPlacement;
import com.branelor.ads.AdManager;

public class NativeAdsHelper {

	/**
	 * Returns null when either argument is null or when neither resolved placement is 8. For
	 * example, top 100 with a default top of 8 and bottom 0 resolves top to 8, so a layout is
	 * built.
	 */
	public static LinearLayout createNativeAdLayout (Activity activity, AdPlacement adPlacement) {
		if (adPlacement == null || activity == null) {
			return null;
		}

		int topPlacement = adPlacement.getTopAdPlacement();
		int bottomPlacement = adPlacement.getBottomAdPlacement();
		// A placement of 100 is replaced by the matching default from App.appConfig, and top and
		// bottom are resolved separately.
		if (topPlacement == 100) {
			topPlacement = App.appConfig.getDefaultTopAdPlacement();
		}
		if (bottomPlacement == 100) {
			bottomPlacement = App.appConfig.getDefaultBottomAdPlacement();
		}

		if (topPlacement != 8 && bottomPlacement != 8) {  // no native ads at top or bottom
			return null;
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The layout starts GONE, so it takes no space until a caller makes it visible.
		layout.setVisibility(View.GONE);
		// A 1 ms duration and no appear delay make children that are added or removed show up
		// almost at once instead of with the default animation.
		LayoutTransition layoutTransition = new LayoutTransition();
		layoutTransition.setDuration(1);
		layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
		layout.setLayoutTransition(layoutTransition);

		return layout;
	}

	/**
	 * A null activity or ads disabled in AdManager gives the no-op manager. Otherwise platformName
	 * picks the class whose static newInstance is invoked, and unknown names or a null result also
	 * end in the no-op manager. A null platformName throws from the string switch.
	 */
	public static AdNativeManagerInterface createNativeAdManager (String platformName, Activity activity, NativeAdParams adsParams, int adDisplay) {
		if (AdManager.getInstance().isAdsDisabled() || activity == null) {  // Ads disabled
			return createEmptyNativeAdManager();
		}
		AdNativeManagerInterface adsManager = null;
		switch (platformName) {
			case "admob":
				adsManager = (AdNativeManagerInterface) App.invokeMethod(App.getMethod("com.branelor.ads.nativeads.admob.AdMobNativeUtil", "newInstance", Activity.class, NativeAdParams.class, int.class),
						null, activity, adsParams, adDisplay);
				break;
			case "facebookad":
				// The Facebook factory takes one extra int, the native ads mode read from config.
				adsManager = (AdNativeManagerInterface) App.invokeMethod(App.getMethod("com.branelor.ads.nativeads.facebook.FBAdUtilNative", "newInstance", Activity.class, NativeAdParams.class, int.class, int.class),
						null, activity, adsParams, adDisplay, App.appConfig.getFacebookNativeAdsMode());
				break;
			default:
		}

		if (adsManager == null) {
			adsManager = createEmptyNativeAdManager();
		}
		return adsManager;
	}

	/**
	 * When consent is disabled in config, a no-op manager is returned. Otherwise the result of the
	 * reflective static call is returned as it is, with no fallback.
	 */
	public static ConsentManager getConsentManager() {
		if (!App.appConfig.isAdMobConsentEnabled()) {
			return createEmptyConsentManager();
		}

		return (ConsentManager) App.invokeMethod(App.getMethod("com.branelor.ads.nativeads.admob.ConsentManagerUtil", "getConsentManager"), null);
	}

	public static String getNativeAdsPlacement(AdPlacement adPlacement) {
		// Only the top placement decides the result, and a null adPlacement is treated as 0, so it
		// gives "NATIVE_ADS_BOTTOM".
		int placement = adPlacement != null ? adPlacement.getTopAdPlacement() : 0;
		if (placement == 100) {
			placement = App.appConfig.getDefaultTopAdPlacement();
		}
		return placement == 8 ? "NATIVE_ADS_TOP" : "NATIVE_ADS_BOTTOM";
	}

	/**
	 * Always calls the Facebook class's static createNativeAds and ignores any return value.
	 */
	public static void loadNativeAds(Activity activity, LinearLayout layout, int adsCount) {
		App.invokeMethod(App.getMethod("com.branelor.ads.nativeads.facebook.FBAdUtilNative", "createNativeAds", Activity.class, LinearLayout.class, int.class),
				null, activity, layout, adsCount);
	}

	// Empty/disabled native Ads implementation
	private static AdNativeManagerInterface createEmptyNativeAdManager() {
		// In the no-op manager, the count and the index/position mappings are identity functions,
		// so an adapter shows only its source items. The ad view type is -1, and view holders wrap
		// an empty View.
		return new AdNativeManagerInterface() {
			@Override
			public int getAdDisplayFrequency() { return 0; }

			@Override
			public boolean isNativeAdsLoad() { return false; }

			@Override
			public int getCount(int sourceCount) { return sourceCount; }

			@Override
			public void setOnScrollListener(RecyclerView recyclerView) {}

			@Override
			public RecyclerView.ViewHolder getAdViewHolder (ViewGroup parent) {
				return new NativeAdViewHolder(new View(parent.getContext()));
			}

			@Override
			public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {}

			@Override
			public void notifyItemChanged (int position, int sourceCount, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {}

			@Override
			public int getIndex (int position) { return position; }

			@Override
			public int getPositionFomIndex (int index) { return index; }

			@Override
			public int getItemViewType() { return -1; }

			@Override
			public void destroy() {}
		};
	}

	// Empty/disabled native Ads consent manager
	private static ConsentManager createEmptyConsentManager() {
		// The no-op consent manager reports PERSONALIZED and not in the EEA. requestConsentInfo
		// answers its listener synchronously, while requestConsent never calls its listener.
		return new ConsentManager() {
			@Override
			public AdMobConsentStatus getStatus() {
				return AdMobConsentStatus.PERSONALIZED;
			}

			@Override
			public void requestConsent(Activity activity, boolean force, ConsentStatusListener listener) {}

			@Override
			public void requestConsentInfo(ConsentStatusListener listener) {
				listener.onConsentStatusReady(AdMobConsentStatus.PERSONALIZED);
			}

			@Override
			public boolean isEeaOrUnknown() {
				return false;
			}

			@Override
			public void resetConsent() {}

		};
	}
}
