// Stand-in for SponsorPay's (Fyber's) SDK (an offer-wall network): the answer to a video offers request.
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
	void onSPBrandEngageOffersAvailable(Intent intent);

	void onSPBrandEngageOffersNotAvailable();

	void onSPBrandEngageError(String errorMessage);
}
