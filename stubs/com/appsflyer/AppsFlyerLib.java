// Stand-in for AppsFlyer's SDK (attribution analytics), its static API: each call is logged as the
// SDK would queue it for its server.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	public static final String TAG = "AppsFlyer";
	private static String appsFlyerKey;
	private static boolean useHttpFallback = false;

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
	}

	public static void setUseHTTPFalback(boolean fallback) {
		useHttpFallback = fallback;
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "launch " + context.getPackageName() + " key=" + appsFlyerKey + " httpFallback=" + useHttpFallback);
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "event " + eventName + " " + eventValues + " key=" + appsFlyerKey);
	}
}
