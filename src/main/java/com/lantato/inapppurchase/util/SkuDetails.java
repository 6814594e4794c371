/*
 * Wraps one product's JSON from the service's details list. The getters read it on demand through
 * the opt methods, so a missing field gives "" or 0; only the constructor throws, and only on text
 * that is not a JSON object.
 */
package com.lantato.inapppurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's store listing, as the billing service describes it in JSON. */
public class SkuDetails {
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		json = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return json.optString("productId");
	}

	public String getTitle() {
		return json.optString("title");
	}

	public String getDescription() {
		return json.optString("description");
	}

	public String getPrice() {
		return json.optString("price");
	}

	/**
	 * Price in millionths of the currency unit: 1990000 is 1.99.
	 */
	public long getPriceAmountMicros() {
		return json.optLong("price_amount_micros");
	}

	public String getPriceCurrencyCode() {
		return json.optString("price_currency_code");
	}
}
