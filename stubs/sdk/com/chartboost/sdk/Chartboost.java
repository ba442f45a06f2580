// Stand-in for the Chartboost ad SDK (an ad service is not rebuilt): only the members that
// RuChartBoost calls. No network: caching a location makes its ad available at once, a shown
// interstitial stays on screen until a back press, and a shown rewarded video completes and closes.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	/** The reward that a completed rewarded video grants. */
	public static final int VIDEO_REWARD = 1;

	private static ChartboostDelegate delegate;
	private static CBLogging.Level loggingLevel = CBLogging.Level.INTEGRATION;
	private static final Set<String> cachedInterstitials = new HashSet<String>();
	private static final Set<String> cachedRewardedVideos = new HashSet<String>();
	private static String shownInterstitial;

	/**
	 * This ignores its arguments, whereas Chartboost starts its session with this app ID and
	 * signature.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {}

	public static void setDelegate(ChartboostDelegate delegate) { Chartboost.delegate = delegate; }
	public static void setLoggingLevel(CBLogging.Level level) { loggingLevel = level; }
	public static CBLogging.Level getLoggingLevel() { return loggingLevel; }
	public static void setImpressionsUseActivities(boolean useActivities) {}
	/**
	 * These lifecycle calls are ignored here; Chartboost uses them to track the host activity.
	 */
	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}

	public static void cacheInterstitial(String location) {
		if (delegate != null && !delegate.shouldRequestInterstitial(location)) {
			return;
		}
		cachedInterstitials.add(location);
		if (delegate != null) delegate.didCacheInterstitial(location);
	}

	public static boolean hasInterstitial(String location) { return cachedInterstitials.contains(location); }

	public static void showInterstitial(String location) {
		// Chartboost fetches an ad that was not cached and then shows it; here that case fails at
		// once with NO_AD_FOUND.
		if (!cachedInterstitials.contains(location)) {
			if (delegate != null) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		if (delegate != null && !delegate.shouldDisplayInterstitial(location)) {
			return;
		}
		cachedInterstitials.remove(location);
		shownInterstitial = location;
		if (delegate != null) delegate.didDisplayInterstitial(location);
	}

	/** Closes the interstitial on screen: true when one was shown. */
	public static boolean onBackPressed() {
		if (shownInterstitial == null) {
			return false;
		}
		String location = shownInterstitial;
		shownInterstitial = null;
		if (delegate != null) {
			delegate.didDismissInterstitial(location);
			delegate.didCloseInterstitial(location);
		}
		return true;
	}

	public static void cacheRewardedVideo(String location) {
		cachedRewardedVideos.add(location);
		if (delegate != null) delegate.didCacheRewardedVideo(location);
	}

	public static boolean hasRewardedVideo(String location) { return cachedRewardedVideos.contains(location); }

	public static void showRewardedVideo(String location) {
		if (!cachedRewardedVideos.contains(location)) {
			if (delegate != null) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		if (delegate != null && !delegate.shouldDisplayRewardedVideo(location)) {
			return;
		}
		cachedRewardedVideos.remove(location);
		if (delegate != null) {
			delegate.willDisplayVideo(location);
			delegate.didDisplayRewardedVideo(location);
			delegate.didCompleteRewardedVideo(location, VIDEO_REWARD);
			delegate.didDismissRewardedVideo(location);
			delegate.didCloseRewardedVideo(location);
		}
	}
}
