// Stand-in for AppLovin's SDK (an ad network): showing the ready interstitial displays it, and the
// user closes it at once.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
	private final AppLovinSdk sdk;
	private AppLovinAdDisplayListener displayListener;

	AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public void show() {
		if (!sdk.interstitialReady)
			return;
		sdk.interstitialReady = false;
		AppLovinAd ad = new AppLovinAd() {
		};
		displayListener.adDisplayed(ad);
		displayListener.adHidden(ad);
	}
}
