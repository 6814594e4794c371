// Stand-in for Flurry's analytics SDK: each event is logged as the SDK would queue it for its server.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static final String TAG = "Flurry";
	private static String apiKey;

	public static void setLogEnabled(boolean enabled) {
	}

	public static void init(Context context, String key) {
		apiKey = key;
		Log.i(TAG, "session " + context.getPackageName() + " apiKey=" + apiKey);
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventName + " " + parameters + " apiKey=" + apiKey);
	}
}
