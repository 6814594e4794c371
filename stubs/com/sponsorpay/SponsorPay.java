// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network, not rebuilt here): starts the
// session that the publisher calls use.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {
	public static void start(String appId, String userId, String securityToken, Activity activity) {
	}
}
