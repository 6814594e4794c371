// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network): its logging switch.
package com.sponsorpay.utils;

public class SponsorPayLogger {
	public static void enableLogging(boolean enable) {
	}
}
