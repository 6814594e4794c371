package com.lantato.inapppurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, as the billing service's purchase data describes it. */
public class Purchase {
	private final String sku;
	private final String token;

	/**
	 * Throws JSONException when productId or purchaseToken is missing. Every other field is
	 * ignored.
	 */
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		this.sku = json.getString("productId");
		this.token = json.getString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	String getToken() {
		return token;
	}
}
