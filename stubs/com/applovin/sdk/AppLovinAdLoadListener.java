// Stand-in for AppLovin's SDK (an ad network): the outcome of loading an ad.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}
