// Stand-in for Chartboost's SDK (an ad network, not rebuilt here): a location's interstitial or
// rewarded video is ready once cached until shown; showing one displays it, and the user closes
// it at once. Nothing cached: nothing is shown.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();
	private static ChartboostDelegate delegate;

	/**
	 * This body is empty, unlike Chartboost, which starts its SDK with these credentials. The
	 * lifecycle calls below are likewise empty.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setImpressionsUseActivities(boolean useActivities) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void cacheInterstitial(String location) {
		// Caching succeeds at once on the calling thread. The real SDK loads from its server and
		// can report didFailToLoadInterstitial instead.
		if (delegate.shouldRequestInterstitial(location) && interstitials.add(location))
			delegate.didCacheInterstitial(location);
	}

	public static void showInterstitial(String location) {
		if (interstitials.contains(location) && delegate.shouldDisplayInterstitial(location)) {
			interstitials.remove(location);
			delegate.didDisplayInterstitial(location);
			delegate.didCloseInterstitial(location);
			delegate.didDismissInterstitial(location);
		}
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void cacheRewardedVideo(String location) {
		if (rewardedVideos.add(location))
			delegate.didCacheRewardedVideo(location);
	}

	public static void showRewardedVideo(String location) {
		if (rewardedVideos.contains(location) && delegate.shouldDisplayRewardedVideo(location)) {
			rewardedVideos.remove(location);
			delegate.willDisplayVideo(location);
			delegate.didDisplayRewardedVideo(location);
			delegate.didCloseRewardedVideo(location);
			delegate.didDismissRewardedVideo(location);
		}
	}
}
