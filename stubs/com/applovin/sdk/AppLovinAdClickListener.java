// Stand-in for AppLovin's SDK (an ad network): an ad was clicked.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
	void adClicked(AppLovinAd ad);
}
