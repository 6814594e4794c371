package com.lantato.inapppurchase.util;

import java.util.HashMap;
import java.util.Map;

/** The store details of the queried products and the verified purchases that are owned, by sku. */
public class Inventory {
	private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * Both getters return null for a sku that is not in the inventory.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.getSku(), details);
	}

	/**
	 * Keyed by sku, so a second entry with the same sku replaces the first.
	 */
	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
