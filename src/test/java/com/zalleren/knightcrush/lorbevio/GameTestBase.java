package com.zalleren.knightcrush.lorbevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import accountserver.AccountServer;
import base.com.zalleren.hyhero.sdkname.DownloadApkAcrivity;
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

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
	protected ActivityController<HyHero> controller;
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
		setStatic(DownloadApkAcrivity.class, "path", null);
		SdkManager.mAS = null;
		SdkManager.setSdkLogin(false);
		SdkManager.setOrderId("");
		SdkManager.setSid("");
		SdkManager.setExtString("");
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
		controller = Robolectric.buildActivity(HyHero.class).setup();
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

	/** The last screen of this type that the app started since the last look, built and shown. */
	protected <T extends Activity> T nextScreen(Class<T> type) {
		Intent found = lastStarted(type);
		if (found == null) {
			throw new AssertionError(type.getSimpleName() + " was not started");
		}
		return Robolectric.buildActivity(type, found).setup().get();
	}

	/** Whether the app started a screen of this type since the last look. */
	protected boolean started(Class<?> type) {
		return lastStarted(type) != null;
	}

	private Intent lastStarted(Class<?> type) {
		Intent found = null;
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				found = intent;
			}
		}
		return found;
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	protected static String newEmail() {
		return "p" + System.nanoTime() + "@mail.com";
	}

	/** An e-mail account with password secret1 on the account server, as another phone made it. */
	protected static String newAccount() throws IOException {
		String email = newEmail();
		HttpURLConnection conn = (HttpURLConnection) new URL(PopApi.getDomain(RuntimeEnvironment.getApplication())
				+ "/api/member/register").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(("email=" + email + "&password=secret1&game_id=20&sign=x").getBytes(StandardCharsets.UTF_8));
		conn.getInputStream().readAllBytes();
		return email;
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
