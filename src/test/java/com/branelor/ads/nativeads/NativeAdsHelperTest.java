/*
 * Checks NativeAdsHelper's static entry points under Robolectric, with a fresh activity for each
 * test. It covers when a native-ad layout is made and how it starts out, which placement name the
 * top code selects, the fallback to a pass-through ad manager, the consent manager with consent
 * turned off, and loading ads without the facebook module. Where a test needs another setting, it
 * replaces App.appConfig with an anonymous AppConfig subclass that overrides one getter.
 */
package com.branelor.ads.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branelor.AdPlacement;
import com.branelor.App;
import com.branelor.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsHelperTest {

	private Activity activity;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so it is ready to host
		// views.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void createNativeAdLayoutNeedsNativeAdsAtTopOrBottom() {
		// A null activity or a null placement gives null before any code is read.
		assertNull(NativeAdsHelper.createNativeAdLayout(null, new AdPlacement(8, 8)));
		assertNull(NativeAdsHelper.createNativeAdLayout(activity, null));
		// Code 3 in either slot gives no layout; only 8, given directly or reached through 100,
		// gives one.
		assertNull(NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(0, 3)));
		assertNotNull(NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(0, 8)));
		// 100 takes the app-wide defaults of config.xml: top 8, bottom 0.
		assertNotNull(NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(100, 0)));
		// With the shown config, 100 at the bottom resolves to the bottom default 0 and gives
		// null; after the override below it resolves to 8 and gives a layout.
		assertNull(NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(0, 100)));
		App.appConfig = new AppConfig(activity) {
			@Override
			public int getDefaultBottomAdPlacement() { return 8; }
		};
		assertNotNull(NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(0, 100)));
	}

	@Test
	public void createNativeAdLayoutStartsTransparentFullSizeAndGone() {
		LinearLayout layout = NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(8, 0));
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) layout.getBackground()).getColor());
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
		assertEquals(View.GONE, layout.getVisibility());
		// An APPEARING duration of 1 ms with no start delay makes children appear effectively at
		// once.
		assertEquals(1, layout.getLayoutTransition().getDuration(LayoutTransition.APPEARING));
		assertEquals(0, layout.getLayoutTransition().getStartDelay(LayoutTransition.APPEARING));
	}

	@Test
	public void getNativeAdsPlacementReadsTheTopPlacement() {
		// Only the top code is read. Top 8 and top 100 give NATIVE_ADS_TOP, while a top of 0 (even
		// with 8 at the bottom) and a null placement give NATIVE_ADS_BOTTOM.
		assertEquals("NATIVE_ADS_TOP", NativeAdsHelper.getNativeAdsPlacement(new AdPlacement(8, 0)));
		assertEquals("NATIVE_ADS_TOP", NativeAdsHelper.getNativeAdsPlacement(new AdPlacement(100, 0)));
		assertEquals("NATIVE_ADS_BOTTOM", NativeAdsHelper.getNativeAdsPlacement(new AdPlacement(0, 8)));
		assertEquals("NATIVE_ADS_BOTTOM", NativeAdsHelper.getNativeAdsPlacement(null));
	}

	@Test
	public void createNativeAdManagerFallsBackToThePassThroughManager() {
		// Neither platform module is in this build.
		assertPassesThrough(NativeAdsHelper.createNativeAdManager("admob", activity, new NativeAdParams(), 5));
		assertPassesThrough(NativeAdsHelper.createNativeAdManager("facebookad", activity, new NativeAdParams(), 5));
		// An unknown platform name falls back in the same way.
		assertPassesThrough(NativeAdsHelper.createNativeAdManager("unknown", activity, new NativeAdParams(), 5));
		App.appConfig = new AppConfig(activity) {
			@Override
			public boolean isAdsDisabled() { return true; }
		};
		// With ads disabled the helper still returns the pass-through manager rather than null.
		assertPassesThrough(NativeAdsHelper.createNativeAdManager("admob", activity, new NativeAdParams(), 5));
	}

	/**
	 * A pass-through manager loads no ads, returns its argument unchanged (count 7 stays 7, index
	 * 3 maps to position 3 and position 4 to index 4) and reports view type -1. Its ad holder
	 * still wraps a real view.
	 */
	private void assertPassesThrough(AdNativeManagerInterface manager) {
		assertFalse(manager.isNativeAdsLoad());
		assertEquals(7, manager.getCount(7));
		assertEquals(3, manager.getIndex(3));
		assertEquals(4, manager.getPositionFomIndex(4));
		assertEquals(-1, manager.getItemViewType());
		assertNotNull(manager.getAdViewHolder(new FrameLayout(activity)).itemView);
	}

	@Test
	public void getConsentManagerWithConsentOffAnswersPersonalizedAtOnce() {
		App.appConfig = new AppConfig(activity) {
			@Override
			public boolean isAdMobConsentEnabled() { return false; }
		};
		ConsentManager manager = NativeAdsHelper.getConsentManager();
		assertEquals(AdMobConsentStatus.PERSONALIZED, manager.getStatus());
		RecordingListener listener = new RecordingListener();
		// The listener has already been called exactly once, with PERSONALIZED, when
		// requestConsentInfo returns, so the answer is synchronous.
		manager.requestConsentInfo(listener);
		assertEquals(Collections.singletonList(AdMobConsentStatus.PERSONALIZED), listener.answers);
	}

	@Test
	public void loadNativeAdsWithoutTheFacebookModuleReturnsQuietly() {
		LinearLayout layout = NativeAdsHelper.createNativeAdLayout(activity, new AdPlacement(8, 0));
		// Without the facebook module the call neither throws nor adds a child to the layout.
		NativeAdsHelper.loadNativeAds(activity, layout, 3);
		assertEquals(0, layout.getChildCount());
	}
}
