package com.zalleren.knightcrush.lorbevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;

import accountserver.AccountServer;
import com.facebook.AccessToken;
import com.lorbevio.sdk.PopApi;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the account server stand-in once, and launches HyHero as the phone does: each test gets
 * a fresh device id, so a fresh guest account.
 */
public abstract class GameTestBase {
	private static AccountServer server;
	private static int devices;
	protected HyHero game;
	protected Application app;

	@BeforeClass
	public static void startAccountServer() throws Exception {
		if (server == null) {
			server = new AccountServer(AccountServer.DEFAULT_PORT);
			server.start();
		}
	}

	@Before
	public void resetProcess() throws Exception {
		// A new process on a phone: the SDK's singletons start over.
		setStatic(PopApi.class, "instance", null);
		setStatic(PopApi.class, "gameContext", null);
		SdkManager.mAS = null;
		SdkManager.setSdkLogin(false);
		SdkManager.setOrderId("");
		AccessToken.setCurrentAccessToken(null);
		app = RuntimeEnvironment.getApplication();
	}

	/** HyHero created, started and resumed on a phone with the given device id (null: none). */
	protected HyHero launch(String imei) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(imei);
		// An installed app is signed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820001") };
		ActivityController<HyHero> controller = Robolectric.buildActivity(HyHero.class).setup();
		game = controller.get();
		idle();
		return game;
	}

	protected static String newDevice() {
		return "35" + System.nanoTime() + (++devices);
	}

	/** Launches the game and logs in as a new guest. */
	protected HyHero launchAsGuest() {
		launch(newDevice());
		SdkManager.login();
		waitFor(() -> SdkManager.isSdkLogin());
		return game;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	/** Waits for the toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** What the game's native core heard, one line a call. */
	protected static List<String> nativeHeard() {
		List<String> heard = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("herocore")) {
			heard.add(item.msg);
		}
		return heard;
	}

	/** The next screen an app component started, built and shown. */
	protected <T extends Activity> T nextScreen(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null
				|| !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
