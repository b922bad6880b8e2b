// Stand-in for Google Play billing (billing service, not rebuilt). It plays no store: a purchase is
// unpaid unless the purchase screen answers RESULT_OK with purchase data and signature.
// The owned purchases are kept in memory: the inventory lists them and consuming removes one.
// Listeners are called on the main thread. As in the store's helper, one async operation runs at a
// time: starting another meanwhile throws IllegalStateException.
package com.lorbevio.sdk.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String TAG = "IabHelper";
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = false;
	private boolean asyncInProgress = false;
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * The context and key are ignored. The store's helper keeps the key to verify each purchase's
	 * signature, which handleActivityResult here never does.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Setup always succeeds without binding any billing service.
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public boolean ismAsyncInProgress() {
		return asyncInProgress;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		startAsync("query");
		final Inventory inventory = new Inventory(owned);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				asyncInProgress = false;
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		startAsync("consume");
		// Ownership is dropped at call time, before the listener is posted, not on a worker thread
		// as in the store's helper.
		final boolean consumed = owned.remove(purchase.getSku()) != null;
		logDebug("consume " + purchase.getSku() + ": " + consumed);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				asyncInProgress = false;
				listener.onConsumeFinished(purchase, consumed
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
						: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
			}
		});
	}

	/**
	 * Starts the store's purchase screen; the helper stays busy until handleActivityResult takes
	 * its answer.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		startAsync("purchase");
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		Intent intent = new Intent(ACTION_PURCHASE);
		intent.putExtra("ITEM_ID", sku);
		act.startActivityForResult(intent, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		asyncInProgress = false;
		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		if (resultCode != Activity.RESULT_OK || purchaseData == null || signature == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Purchase not paid"), null);
			return true;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(purchaseData, signature);
		} catch (org.json.JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
					"Failed to parse purchase data."), null);
			return true;
		}
		owned.put(purchase.getSku(), purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void dispose() {
		asyncInProgress = false;
		purchaseListener = null;
	}

	/**
	 * Unlike the store's helper, nothing here checks that setup has finished before an operation
	 * starts.
	 */
	private void startAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException("Can't start " + operation + ": another async operation is in progress.");
		}
		asyncInProgress = true;
	}

	private void logDebug(String msg) {
		if (debugLogging) {
			Log.d(TAG, msg);
		}
	}
}
