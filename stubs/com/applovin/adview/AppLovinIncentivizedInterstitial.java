// Stand-in for AppLovin's SDK (an ad network, not rebuilt here): a rewarded video, ready once
// preloaded until shown; showing it displays it, and the user closes it at once.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
	private AppLovinAd readyAd;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(AppLovinAdLoadListener listener) {
		readyAd = new AppLovinAd() {
		};
		listener.adReceived(readyAd);
	}

	public boolean isAdReadyToDisplay() {
		return readyAd != null;
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
			AppLovinAdClickListener clickListener) {
		AppLovinAd ad = readyAd;
		if (ad == null)
			return;
		readyAd = null;
		// No reward or playback callback comes here; AppLovin's SDK sends both.
		displayListener.adDisplayed(ad);
		displayListener.adHidden(ad);
	}
}
