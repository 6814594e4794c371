// Stand-in for AppLovin's SDK (an ad network): one ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
