package com.lantato.inapppurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase: the purchase data that the billing service signed, and its signature. */
public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String sku;
	private final String token;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.sku = json.getString("productId");
		this.token = json.getString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	String getToken() {
		return token;
	}

	String getOriginalJson() {
		return originalJson;
	}

	String getSignature() {
		return signature;
	}
}
