/*
 * Runs Google Play in-app billing through one static IabHelper, keeping the state of the latest
 * purchase request in static fields. init stores the known SKUs and sets up the helper; on success
 * it sets iap_is_ok and queries inventory, and mGotInventoryListener and mConsumeFinishedListener
 * then consume owned purchases of those SKUs one after another. showGameCoin records the listener
 * and product, then on the UI thread consumes any owned copy of that product before launching the
 * purchase flow. A successful purchase reaches onPaySuccessed, which hands the purchase JSON and
 * signature to the PayListener. init must run before showGameCoin, which uses mHelper without a
 * null check.
 */
package com.lorbevio.sdk.google;

import android.content.Intent;
import android.util.Log;

import com.lorbevio.sdk.NoticeBindActivity;
import com.lorbevio.sdk.PayListener;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.trivialdrivesample.util.IabHelper;
import com.lorbevio.sdk.trivialdrivesample.util.IabResult;
import com.lorbevio.sdk.trivialdrivesample.util.Inventory;
import com.lorbevio.sdk.trivialdrivesample.util.Purchase;
import com.lorbevio.sdk.ui.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class GooglePayApi {

	/**
	 * Shared by every listener below; null until init runs.
	 */
	static IabHelper mHelper;

	public static final int REQUEST_CODE_SIGN_IN = 1;
	public static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	/**
	 * Only a successful setup sets this, and showGameCoin refuses to buy while it is false.
	 */
	static boolean iap_is_ok = false;
	/**
	 * This field and productId and productPrice are overwritten by each accepted showGameCoin call
	 * and read later by the purchase listener and onPaySuccessed, so they always describe the
	 * latest request.
	 */
	private static PayListener payListener;
	private static String[] google_skus;
	private static String productId = "";
	private static String productPrice = "";
	
	

	private static final int RC_REQUEST = 10001;
	// Listener that's called when we finish querying the items and subscriptions we own
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    @Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("SDK", "Query inventory finished-result" + result);

			// Is it a failure?
			if (result.isFailure()) {
				// A failed query ends the chain; nothing here retries it.
				return;
			}

			Log.d("SDK", "Query inventory was successful.");
			// Consume any unfinished purchases of the known SKUs, one at a time: IabHelper runs one
			// async operation at a time, so each successful consumption queries again for the next.
			if (google_skus != null && google_skus.length > 0) {
				for (String google_sku : google_skus) {
					if (inventory.hasPurchase(google_sku)) {
						Log.d("SDK", "查询到有未完成订单，商品sku： " + google_sku);
						mHelper.consumeAsync(inventory.getPurchase(google_sku), mConsumeFinishedListener);
						break;
					}
				}
			}

			Log.d("SDK", "查询完成; 接下来可以操作UI线程了..");

		}
	};
	
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    @Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("SDK", "Purchase finished: " + result + ", purchase: " + purchase);
			if (result.isFailure()) {
				Log.d("SDK", "Error purchasing: " + result);
				// A failed purchase is reported with "0" and an empty last argument, whereas
				// onPaySuccessed reports "1" and "google".
				FacebookLog.showPurchased(productId, productPrice, "0", "");
				return;
			} else {
				Log.d("SDK", "Purchase successful!!!.");
				FacebookLog.showInitiatedCheckout(productId, "1");
				// isRun true makes onPaySuccessed query inventory again, so this new purchase is
				// consumed by mGotInventoryListener, but only if its SKU is in google_skus.
				onPaySuccessed(purchase, true);
			}
		}
	};
	
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	    @Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("SDK", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Log.d("SDK", "支付成功");
				// Each success queries again, so the chain stops once a query finds no owned
				// purchase among the known SKUs or a consumption fails.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} else {
				Log.d("SDK", "Error while consuming: " + result);
			}

		}
	};

	public static IabHelper getIabHelper() {
		return mHelper;
	}

	/**
	 * skus may be null or empty; then setup still runs but no owned purchases are consumed.
	 */
	public static void init(String googlePublicKey, String[] skus) {
		google_skus = skus;
		
		mHelper = new IabHelper(PopApi.getGameContext(), googlePublicKey);

		mHelper.enableDebugLogging(false);

		Log.d("SDK", "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d("SDK", "Setup finished.");

				if (!result.isSuccess()) {
					Log.d("SDK", "Error Problem setting up in-app billing: " + result);
					return;
				} else {
					iap_is_ok = true;
					Log.d("SDK", "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});

	}

	public static void showGameCoin(final String productid, final String productPrice,final PayListener _payListener) {

		// While an async operation is pending the request is rejected with a toast, and the stored
		// listener and product keep their previous values.
		if (mHelper.ismAsyncInProgress()) { // google没返回消息之前,其它按钮将不能点击,
			UiUtil.showToast(PopApi.getGameActivity(), "Operate too frequently, please try later");
		} else {

			payListener = _payListener;
			GooglePayApi.productId = productid;
			GooglePayApi.productPrice = productPrice;
			

			Log.d("SDK", "showGameCoin");
			PopApi.getGameActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Log.d("SDK", "showGameCoin-productID=" + productid);
					if (iap_is_ok) {
						Log.d("SDK", "showGameCoin-iap_is_ok");
						mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

							@Override
							public void onQueryInventoryFinished(IabResult result, Inventory inv) {
								// A failed query still launches the purchase, skipping the
								// consumption of any owned copy.
								if (result.isFailure()) {
									mHelper.launchPurchaseFlow(PopApi.getGameActivity(), productid, RC_REQUEST, mPurchaseFinishedListener);
									
									FacebookLog.showPurchased(productid, productPrice, "0", "");
									return;
								}

								if (inv.hasPurchase(productid)) {
									Log.d("SDK", "查询到有未完成订单，商品sku： " + inv);
									// An owned copy of the product is consumed first and, on
									// success, delivered with isRun false, so no query is started
									// while the purchase flow is about to launch. That flow
									// launches whether or not consumption succeeded.
									mHelper.consumeAsync(inv.getPurchase(productid), new IabHelper.OnConsumeFinishedListener() {
										@Override
										public void onConsumeFinished(Purchase purchase, IabResult result) {
											if (result.isSuccess()) {
												Log.d("SDK", "支付成功");
												onPaySuccessed(purchase, false);
											} else {
												Log.d("SDK", "Error while consuming: " + result);
											}

											mHelper.launchPurchaseFlow(PopApi.getGameActivity(), productid, RC_REQUEST, mPurchaseFinishedListener);
											
										}
									});
								} else {

									mHelper.launchPurchaseFlow(PopApi.getGameActivity(), productid, RC_REQUEST, mPurchaseFinishedListener);
									FacebookLog.showPurchased(productid, productPrice, "0", "");
									FacebookLog.showInitiatedCheckout(productid, "0");
								}
							}
						});
					} else {
						Log.d("SDK", "showGameCoin-else");
						UiUtil.showToast(PopApi.getGameActivity(), "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试");
						FacebookLog.showPurchased(productid, productPrice, "0", "");
						FacebookLog.showInitiatedCheckout(productid, "0");
					}

				}
			});

		}

	}

	/**
	 * Builds a map with the keys originalJson and signature for the listener. Any exception,
	 * including one from onPayFinished, is caught and printed, which also skips the follow-up
	 * inventory query.
	 */
	static void onPaySuccessed(Purchase purchase, boolean isRun) {

		Log.d("SDK", "onPaySuccessed");
		
		final String originalJson = purchase.getOriginalJson();
		final String signature = purchase.getSignature();

		try {

			FacebookLog.showPurchased(productId, productPrice, "1", "google");

			Map<String, String> resultMap = new HashMap<String, String>();
			resultMap.put("originalJson", originalJson);
			resultMap.put("signature", signature);

			// An unbound account opens NoticeBindActivity before the listener is told of the
			// payment.
			if (!PopApi.sharedInstance().isBindStatus()) {
				Intent intent = new Intent(PopApi.getGameContext(), NoticeBindActivity.class);
				PopApi.getGameContext().startActivity(intent);
			}

			payListener.onPayFinished(resultMap);

			if (isRun) {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onDestroy() {
		// Does nothing if init never ran.
		if (mHelper != null)
			mHelper.dispose();
	}

}
