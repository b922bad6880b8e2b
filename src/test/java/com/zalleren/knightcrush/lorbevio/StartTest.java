/*
 * Launches the game activity under Robolectric and checks what startup sets up and what the first
 * login yields. The first test expects the engine's GL surface as the content view, SDK init, a
 * billing helper, a log entry under each outside service's tag, then exactly one login result sent
 * to the native side. The second test plants owned purchases in IabHelper's static map before
 * launch and expects launch to empty it.
 */
package com.zalleren.knightcrush.lorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Toast;

import base.com.zalleren.hyhero.sdkname.LuaGLSurfaceView;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.trivialdrivesample.util.IabHelper;
import com.lorbevio.sdk.trivialdrivesample.util.Purchase;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's start (README): the game launched on a phone with an IMEI, then logged in as the
 * engine asks once the game is up; then the game is left.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

	@Test
	public void launchesTheGameAndLogsInAsGuest() throws Exception {
		launch(newDevice());
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof LuaGLSurfaceView);
		assertTrue(SdkManager.isSdkInt());
		assertTrue(GooglePayApi.getIabHelper() != null);
		for (String service : new String[] { "AppsFlyer", "MolPay", "Gcm", "TestinAgent" }) {
			assertFalse(service, ShadowLog.getLogsForTag(service).isEmpty());
		}
		// The inventory query logged under tag SDK shows that billing setup went all the way
		// through.
		assertTrue(ShadowLog.getLogsForTag("SDK").stream().anyMatch(l -> l.msg.equals("Query inventory was successful.")));

		SdkManager.login();
		waitFor(() -> SdkManager.isSdkLogin());
		// Prints the native messages and every shown toast's text, read by reflection from
		// ShadowToast, so a failing assertion below can be traced from the output.
		System.out.println("native heard: " + nativeHeard());
		for (Toast toast : shadowOf(app).getShownToasts()) {
			Field text = ShadowToast.class.getDeclaredField("text");
			text.setAccessible(true);
			System.out.println("toast: " + text.get(shadowOf(toast)));
		}
		assertEquals("[nativeLoginResultCallback 0 login]", nativeHeard().toString());

		// Takes the activity through pause, stop and destroy so those paths run once in the test.
		controller.pause().stop().destroy();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void purchasesLeftOwnedAreAllConsumedAtLaunch() throws Exception {
		Field owned = IabHelper.class.getDeclaredField("owned");
		owned.setAccessible(true);
		// owned is private and static, so reflection reaches the same map the launch consumes
		// from.
		Map<String, Purchase> store = (Map<String, Purchase>) owned.get(null);
		for (String sku : new String[] { "10001", "10005" }) {
			store.put(sku, new Purchase("{\"productId\":\"" + sku + "\"}", "sig"));
		}
		launch(newDevice());
		// Both planted purchases must be gone, so launch consumed every owned item, not just the
		// first.
		assertTrue(store.isEmpty());
	}
}
