// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network): the answer to a coins request.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {
	void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);

	void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);
}
