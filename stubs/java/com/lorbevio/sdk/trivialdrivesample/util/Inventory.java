// Stand-in for Google Play billing (billing service, not rebuilt). It plays no store: a purchase is
// unpaid unless the purchase screen answers RESULT_OK with purchase data and signature.
package com.lorbevio.sdk.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = new HashMap<String, Purchase>(purchases);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
