/*
 * Runs Google Play purchases without a real store. Each pay call is expected to start an IabHelper
 * purchase intent for result on the game, which the test answers with receiveResult. Outcomes are
 * read from SdkManager's sid and order id, the native callback log and a fresh inventory query.
 */
package com.zalleren.knightcrush.lorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorbevio.sdk.NoticeBindActivity;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.trivialdrivesample.util.IabHelper;
import com.lorbevio.sdk.trivialdrivesample.util.Inventory;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Buying with Google Play: the store's screen answers only through this test's own calls. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {
	/**
	 * Purchase data whose productId 10002 matches the SKU bought in
	 * paidPurchaseIsReportedAndConsumed.
	 */
	private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"10002\",\"purchaseToken\":\"t1\"}";

	/** The store's purchase screen that the pay call opened over the game. */
	private Intent storeScreen() {
		Intent store = storeOpened();
		assertTrue(store != null);
		return store;
	}

	private Intent storeOpened() {
		idle();
		Intent store = null;
		// Drains every intent started for result and keeps the last purchase one. The idle before
		// it lets queued starts happen, and null means no store screen opened.
		for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null;) {
			if (IabHelper.ACTION_PURCHASE.equals(started.intent.getAction())) {
				store = started.intent;
			}
		}
		return store;
	}

	private boolean owned(String sku) {
		Inventory[] inventory = new Inventory[1];
		// The inventory callback must have run by the idle below, or inventory[0] is still null.
		GooglePayApi.getIabHelper().queryInventoryAsync((result, inv) -> inventory[0] = inv);
		idle();
		return inventory[0].hasPurchase(sku);
	}

	@Test
	public void paidPurchaseIsReportedAndConsumed() {
		launchAsGuest();
		// Drains any earlier NoticeBindActivity start, so the check after payment sees only one
		// started by the purchase.
		started(NoticeBindActivity.class);
		SdkManager.pay(10002, 4.5f, "r1", "knight", (short) 3);
		assertEquals("zone_id=3#product_id=10002", SdkManager.zidingyi);
		assertEquals("4.99", SdkManager.payNum);
		Intent store = storeScreen();

		shadowOf(game).receiveResult(store, Activity.RESULT_OK, new Intent()
				.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, PURCHASE)
				.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "c2lnbmF0dXJl"));
		// The purchase JSON is stored as the sid, and the signature as the order id.
		assertEquals(PURCHASE, SdkManager.getSid());
		assertEquals("c2lnbmF0dXJl", SdkManager.getOrderId());
		assertEquals("[nativeLoginResultCallback 0 login, nativePayCallback 0 pay success, "
				+ "nativePayCallback -500 client simulation PAY_USER_EXIT]", nativeHeard().toString());
		assertTrue(started(NoticeBindActivity.class));
		idle();
		// owned returning false after the purchase means it was consumed.
		assertFalse(owned("10002"));
	}

	@Test
	public void unpaidAnswerReportsNoPayment() {
		launchAsGuest();
		SdkManager.payWithStrOrderId("10001", 0.99f, "r1", "knight", (short) 1);
		// A cancelled answer with no data leaves the sid empty and adds no pay callback.
		shadowOf(game).receiveResult(storeScreen(), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("", SdkManager.getSid());
		assertEquals("[nativeLoginResultCallback 0 login]", nativeHeard().toString());
	}

	@Test
	public void secondPayWhileOneIsOpenIsRefused() {
		launchAsGuest();
		SdkManager.pay(10002, 4.5f, "r1", "knight", (short) 3);
		storeScreen();
		SdkManager.pay(10003, 9.99f, "r1", "knight", (short) 3);
		assertEquals("Operate too frequently, please try later", ShadowToast.getTextOfLatestToast());
		// A null from storeOpened means the second pay started no purchase intent.
		assertEquals(null, storeOpened());
	}

	@Test
	public void withoutBillingSetUpOnlyAToastIsShown() throws Exception {
		launchAsGuest();
		// With iap_is_ok false, pay is expected to show a toast and open no store screen.
		setStatic(GooglePayApi.class, "iap_is_ok", false);
		SdkManager.pay(10002, 4.5f, "r1", "knight", (short) 3);
		assertEquals(null, storeOpened());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google Play"));
	}
}
