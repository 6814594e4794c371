// Stand-in for AppLovin's SDK (an ad network, not rebuilt here): the preloaded interstitial.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static boolean isAdReadyToDisplay(Context context) {
		return AppLovinSdk.getInstance(context).interstitialReady;
	}

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new AppLovinInterstitialAdDialog(sdk);
	}
}
