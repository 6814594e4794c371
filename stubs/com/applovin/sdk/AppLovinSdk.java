// Stand-in for AppLovin's SDK (an ad network, not rebuilt here): initialising it preloads an
// interstitial, which stays ready until shown.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;
	/** Stand-in state: whether a preloaded interstitial waits to be shown. */
	public boolean interstitialReady = false;

	public static void initializeSdk(Context context) {
		getInstance(context).interstitialReady = true;
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null)
			instance = new AppLovinSdk();
		return instance;
	}
}
