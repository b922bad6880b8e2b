// Stand-in for Google Play billing (billing service, not rebuilt). It plays no store: a purchase is
// unpaid unless the purchase screen answers RESULT_OK with purchase data and signature.
package com.lorbevio.sdk.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String sku;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
