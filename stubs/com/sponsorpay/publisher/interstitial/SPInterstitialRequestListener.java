// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network): the answer to an interstitial request.
package com.sponsorpay.publisher.interstitial;

import android.content.Intent;

public interface SPInterstitialRequestListener {
	void onSPInterstitialAdAvailable(Intent intent);

	void onSPInterstitialAdNotAvailable();

	void onSPInterstitialAdError(String errorMessage);
}
