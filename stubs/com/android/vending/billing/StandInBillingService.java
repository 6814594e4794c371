// Stand-in for Google Play's billing service, for runs with no Play Store: a product catalogue
// that its caller fills, and a purchase screen that answers every purchase unpaid (cancelled by
// the user). Only a test's own call to setPaid lets a purchase be paid, so that the item is owned
// and can be consumed; the stand-in has no key to sign a purchase for the app.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBillingService extends IInAppBillingService.Stub {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	private static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_BILLING_UNAVAILABLE = 3,
			RESULT_ITEM_UNAVAILABLE = 4, RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	private final Map<String, JSONObject> catalogue = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
	private boolean paid = false;
	private String pendingSku, pendingPayload;

	public StandInBillingService(Context context) {
		this.context = context;
	}

	public void addProduct(String sku, String title, String description, String price, long priceAmountMicros,
			String currencyCode) throws JSONException {
		catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
				.put("description", description).put("price", price).put("price_amount_micros", priceAmountMicros)
				.put("price_currency_code", currencyCode));
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (catalogue.containsKey(sku))
				details.add(catalogue.get(sku).toString());
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// Play answers ITEM_ALREADY_OWNED for an item that is owned and not yet consumed; this
		// stub gives a new buy intent whatever is owned.
		if (!catalogue.containsKey(sku))
			return response(RESULT_ITEM_UNAVAILABLE);
		pendingSku = sku;
		pendingPayload = developerPayload;
		Intent screen = new Intent(ACTION_PURCHASE).putExtra("productId", sku);
		Bundle answer = response(RESULT_OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	/** What the purchase screen of the last buy intent returns to the app. */
	public Intent purchaseResult() throws JSONException {
		Intent result = new Intent();
		if (!paid)
			return result.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
		// Play signs each purchase's data, but this stub gives an empty signature, both here and
		// in getPurchases.
		String token = "token-" + System.nanoTime();
		JSONObject purchase = new JSONObject().put("orderId", "order-" + token).put("packageName", context.getPackageName())
				.put("productId", pendingSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", pendingPayload).put("purchaseToken", token);
		owned.put(token, purchase);
		return result.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
				.putExtra("INAPP_DATA_SIGNATURE", "");
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (JSONObject purchase : owned.values()) {
			skus.add(purchase.optString("productId"));
			data.add(purchase.toString());
			signatures.add("");
		}
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
