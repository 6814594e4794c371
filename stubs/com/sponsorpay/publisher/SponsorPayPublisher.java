// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network, not rebuilt here): an
// interstitial is ready once requested; the offer wall is an activity of the network's; the coins
// that the user earns there are credited by this stand-in's caller, as the network's server would,
// and each request for new coins answers with what was credited since the last one.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;

public class SponsorPayPublisher {
	public static final String ACTION_OFFER_WALL = "com.sponsorpay.publisher.OFFER_WALL";
	private static final String ACTION_INTERSTITIAL = "com.sponsorpay.publisher.INTERSTITIAL";
	private static double creditedCoins = 0;

	public static void getIntentForInterstitialActivity(Activity activity, SPInterstitialRequestListener listener) {
		// This is always available, before the call returns; SponsorPay answers after a network
		// request and may report none.
		listener.onSPInterstitialAdAvailable(new Intent(ACTION_INTERSTITIAL));
	}

	public static Intent getIntentForOfferWallActivity(Context context, boolean shouldStayOpen) {
		return new Intent(ACTION_OFFER_WALL).putExtra("shouldStayOpen", shouldStayOpen);
	}

	/** The network's server: coins that the user earned on the offer wall. */
	public static void creditCoins(double coins) {
		creditedCoins += coins;
	}

	public static void requestNewCoins(Context context, SPCurrencyServerListener listener) {
		if (creditedCoins == 0)
			return;
		double delta = creditedCoins;
		creditedCoins = 0;
		listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse(delta));
	}
}
