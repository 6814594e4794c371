// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network): a failed coins request.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
}
