/*
 * Checks the game services that run beside the SDK screens: reminder broadcasts becoming
 * notifications, the update download and its failure dialogs, the back key, the values the engine
 * queries, and analytics log lines. Downloads come from a local HttpServer on a free port, and
 * storage state and free space are faked with ShadowEnvironment and ShadowStatFs. Results are read
 * from Robolectric shadows and from ShadowLog entries under the herocore, AppEventsLogger and
 * AppsFlyer tags.
 */
package com.zalleren.knightcrush.lorbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;

import base.com.zalleren.hyhero.sdk.SdkManagerBase;
import base.com.zalleren.hyhero.sdkname.DownloadApkAcrivity;
import com.lorbevio.sdk.appsflyer.AppsFlyerApi;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.sun.net.httpserver.HttpServer;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Notifications, the update download, leaving the game, the engine's queries and analytics. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest extends GameTestBase {

	@Test
	public void eachReminderPostsItsNotificationOpeningTheGame() {
		launch(newDevice());
		// Each row holds an action, the expected title and the expected text. Notification ids 1
		// to 6 follow this row order.
		String[][] reminders = {
				{ "com.zalleren.hyhero.action_str_one", "Knight Crush", "Master, food's ready, let's eat!" },
				{ "com.zalleren.hyhero.action_str_two", "Knight Crush", "Master, food's ready, let's eat!" },
				{ "com.zalleren.hyhero.ONE_DAY_TIPS", "Put the girls in your pocket", "Master, I'm all yours" },
				{ "com.zalleren.hyhero.ONE_WEEK_TIPS", "Today, have whatever you want", "I'm at your disposal!" },
				{ "com.zalleren.hyhero.LOTTERY_48H_TIPS", "Summon Circle recharge complete!", "What can be summoned today?" },
				{ "com.zalleren.hyhero.FULL_PHYS_TIPS", "EP recharged!", "Ready for battle！" } };
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// OTHER_TIPS is broadcast first. The count of six below, with ids 1 to 6 matching the
		// rows, means it must not leave a seventh notification.
		app.sendBroadcast(new Intent("com.zalleren.hyhero.OTHER_TIPS"));
		for (String[] reminder : reminders) {
			app.sendBroadcast(new Intent(reminder[0]));
		}
		idle();
		assertEquals(6, shadowOf(nm).size());
		for (int id = 1; id <= 6; id++) {
			Notification n = shadowOf(nm).getNotification(id);
			assertEquals(reminders[id - 1][1], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(reminders[id - 1][2], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// Tapping each notification must open HyHero, which is checked through the
			// PendingIntent's saved intent.
			assertEquals(HyHero.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}

	/** Serves the apk at /game.apk, cut off after the given number of bytes. */
	private static HttpServer apkServer(byte[] apk, int sent) throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/game.apk", exchange -> {
			// Content-Length always announces the full apk, but only sent bytes follow. With 1000
			// of 300000 sent, the client ends short of the declared length.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk, 0, sent);
			exchange.close();
		});
		files.start();
		return files;
	}

	@Test
	public void updateDownloadsTheApkAndStartsTheInstaller() throws Exception {
		byte[] apk = new byte[300000];
		for (int i = 0; i < apk.length; i++) {
			// Bytes cycle through 0..255 (i=256 gives 0 again), so a shifted, dropped or repeated
			// chunk shows up in the byte comparison.
			apk[i] = (byte) i;
		}
		HttpServer files = apkServer(apk, apk.length);
		try {
			launch(newDevice());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// 100000 blocks with 50000 free and available pass the space check, unlike the 100
			// free blocks used in the failure cases.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
			SdkManagerBase.downLoadApk("http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk");
			DownloadApkAcrivity download = nextScreen(DownloadApkAcrivity.class);

			File target = new File(Environment.getExternalStorageDirectory(), "DarkKnight/DarkKnight.apk");
			Intent[] installer = new Intent[1];
			// The array lets the lambda keep the intent it found. waitFor idles the looper until
			// the download thread has finished and the installer has started.
			waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
			assertEquals("application/vnd.android.package-archive", installer[0].getType());
			assertEquals(target.getPath(), installer[0].getData().getPath());
			assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
			// The progress dialog must have moved off zero during the download.
			assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() > 0);
			assertTrue(download.isFinishing());
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void failedUpdateSaysWhyAndInstallsNothing() throws Exception {
		HttpServer files = apkServer(new byte[300000], 1000);
		String apkUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk";
		try {
			launch(newDevice());
			// url, storage, free blocks, message, whether the download folder is made
			String[][] cases = { { apkUrl, Environment.MEDIA_REMOVED, "50000", "未检测到SD卡", "false" },
					{ apkUrl, Environment.MEDIA_MOUNTED, "100", "SD卡可用空间不足100M", "false" },
					{ "not a url", Environment.MEDIA_MOUNTED, "50000", "下载失败，请检查网络后重试", "false" },
					{ apkUrl, Environment.MEDIA_MOUNTED, "50000", "下载失败，请检查网络后重试", "true" } };
			// The cases, in order, are removed storage, too little free space, an unparseable URL,
			// and a download cut off after 1000 bytes. Only the last gets far enough to create the
			// DarkKnight folder.
			for (String[] c : cases) {
				ShadowEnvironment.setExternalStorageState(c[1]);
				int blocks = Integer.parseInt(c[2]);
				ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, blocks, blocks);
				SdkManagerBase.downLoadApk(c[0]);
				DownloadApkAcrivity download = nextScreen(DownloadApkAcrivity.class);
				AlertDialog[] why = new AlertDialog[1];
				// Waits for a showing dialog that is not the progress dialog, because
				// ProgressDialog is itself an AlertDialog.
				waitFor(() -> (why[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
						&& !(why[0] instanceof ProgressDialog) && why[0].isShowing());
				assertEquals(c[3], shadowOf(why[0]).getMessage().toString());
				// No progress dialog may be left showing, and no installer may have been started.
				assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
				assertNull(shadowOf(app).getNextStartedActivity());
				assertEquals(Boolean.parseBoolean(c[4]), new File(Environment.getExternalStorageDirectory(), "DarkKnight").exists());
				// Pressing the dialog's positive button must finish the download screen.
				why[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
				assertTrue(download.isFinishing());
			}
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void backKeyLeavesTheGame() {
		launch(newDevice());
		// Only the key-up of back is sent, and the native side must hear exactly one quit
		// callback.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("[nativeQuitGameCallback 0 quit game jni call]", nativeHeard().toString());
	}

	@Test
	public void engineQueries() {
		launchAsGuest();
		assertEquals(106, SdkManager.getSdkPlatformCode());
		assertEquals(Build.MODEL, SdkManager.getDeviceType());
		assertEquals("android" + Build.VERSION.RELEASE, SdkManager.getDeviceOsVer());
		assertTrue(SdkManager.getExtString().startsWith("pop_id=guest_"));
		assertEquals("", SdkManager.getSid());
	}

	@Test
	public void analyticsEventsReachTheirLoggers() {
		launch(newDevice());
		// The bind screen is opened and built before the events are logged.
		SdkManager.excSdkFunc(1);
		nextScreen(com.lorbevio.sdk.BindAccountActivity.class);
		FacebookLog.showAchievedLevel("12");
		FacebookLog.showRegistration("email");
		AppsFlyerApi.sendTrackingWithEvent("level", "12");
		// back counts from the newest entry, so the level event sits one entry before the
		// registration event.
		assertEquals("achieved_level {level=12}", last("AppEventsLogger", 1));
		assertEquals("completed_registration {registration_method=email}", last("AppEventsLogger", 0));
		assertEquals("sendTrackingWithEvent level 12 USD", last("AppsFlyer", 0));
	}

	private static String last(String tag, int back) {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// back 0 is the newest entry under the tag, and get throws when there are too few entries.
		return logs.get(logs.size() - 1 - back).msg;
	}
}
