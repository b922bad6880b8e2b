/*
 * Drives the bind flow end to end with Robolectric, against the account server that GameTestBase
 * starts. Each test launches the game on a new device id, opens screens from the intents the app
 * started, taps views by id, and waits on toasts, native-callback log lines and
 * SdkManager.getOrderId, which the tests read after createFloatButton as the bound state. started
 * and nextScreen drain the started-activity queue, so each check sees only screens started since
 * the previous one.
 */
package com.zalleren.knightcrush.lorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.MotionEvent;

import com.facebook.AccessToken;
import com.lorbevio.sdk.BindAccountActivity;
import com.lorbevio.sdk.BindPlatActivity;
import com.lorbevio.sdk.ForgotPwbindDialogActivity;
import com.lorbevio.sdk.LoginDialogActivity;
import com.lorbevio.sdk.NoticeBindActivity;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.RegisterBindActivity;
import com.lorbevio.sdk.UpdateFailActivity;
import com.lorbevio.sdk.UpdateFailyjbdActivity;
import com.lorbevio.sdk.UpdateSucActivity;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a guest account: the bind screens, the game's calls and the bound state. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends GameTestBase {

	/** The bind screen, opened by the game as excSdkFunc(1). */
	private BindAccountActivity bindScreen() {
		SdkManager.excSdkFunc(1);
		return nextScreen(BindAccountActivity.class);
	}

	private void bindWithEmail(String email) {
		// The password must match the server account: newAccount registers every address with the
		// password secret1.
		click(bindScreen(), R.id.bindPopBtn);
		BindPlatActivity plat = nextScreen(BindPlatActivity.class);
		type(plat, R.id.login_text_account, email);
		type(plat, R.id.login_text_pw, "secret1");
		click(plat, R.id.loginInBtn);
	}

	private void assertBound() {
		// Binding finishes on a request thread, so waitFor keeps idling the main looper until the
		// order id reads 1.
		waitFor(() -> "1".equals(SdkManager.getOrderId()));
		assertTrue(nativeHeard().contains("nativePayCallback -100 bingding"));
		waitForToast("Binding success!");
		click(nextScreen(UpdateSucActivity.class), R.id.updatesucok);
	}

	@Test
	public void emailLoginBindsTheGuest() throws Exception {
		launchAsGuest();
		bindWithEmail(newAccount());
		assertBound();

		// After logout, the same device logs in as a guest again, and the test then expects the
		// bound state to read 100.
		SdkManager.logout();
		click(nextScreen(LoginDialogActivity.class), R.id.btn_login_guest);
		waitFor(() -> SdkManager.isSdkLogin());
		SdkManager.createFloatButton();
		assertEquals("100", SdkManager.getOrderId());
	}

	@Test
	public void registerBindMakesTheAccountAndBindsIt() {
		launchAsGuest();
		click(bindScreen(), R.id.bindPopBtn);
		click(nextScreen(BindPlatActivity.class), R.id.signUpBtn);
		RegisterBindActivity register = nextScreen(RegisterBindActivity.class);
		type(register, R.id.reg_account, "player");
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		// This toast is read straight after the click, without waitFor. The same form is then sent
		// again with a valid, never-used address.
		assertEquals("please input right email address", ShadowToast.getTextOfLatestToast());
		type(register, R.id.reg_account, newEmail());
		click(register, R.id.reg_page_btn);
		assertBound();
	}

	@Test
	public void googleBindsWithTheDeviceCode() {
		// Registers a Google account on the device before launch. The nanoTime name keeps it
		// distinct from earlier runs against the same server.
		shadowOf(AccountManager.get(app)).addAccount(new Account("g" + System.nanoTime() + "@gmail.com", "com.google"));
		launchAsGuest();
		click(bindScreen(), R.id.bindGgBtn);
		assertBound();
	}

	@Test
	public void facebookBindsWithTheDeviceCode() {
		launchAsGuest();
		AccessToken.setCurrentAccessToken(new AccessToken("" + System.nanoTime()));
		click(bindScreen(), R.id.bindFbBtn);
		assertBound();
	}

	@Test
	public void alreadyBoundGuestOrAccountShowsTheBoundScreen() throws Exception {
		String email = newAccount();
		launchAsGuest();
		bindWithEmail(email);
		assertBound();
		// Binding the already bound guest to a second account is expected to fail with error -11
		// and show the bound-already screen.
		bindWithEmail(newAccount());
		waitForToast("Unknown Error.error_code=-11");
		nextScreen(UpdateFailyjbdActivity.class);

		// Another phone, with no login saved, binds the same account.
		resetProcess();
		// A null value removes the stored key, so the relaunch finds no earlier login.
		PreferenceUtil.putString(app, "lastLoginPlat", null);
		launchAsGuest();
		bindWithEmail(email);
		waitForToast("Unknown Error.error_code=-12");
		UpdateFailyjbdActivity failed = nextScreen(UpdateFailyjbdActivity.class);
		// OK on this screen returns to the bind screen.
		click(failed, R.id.updatesucok);
		assertTrue(started(BindAccountActivity.class));
	}

	@Test
	public void deviceWithoutGuestAccountShowsTheFailScreenWhoseOkReturns() throws Exception {
		// launch without a login leaves no guest account, so binding gets error -13 and the bound
		// state never becomes 1.
		launch(newDevice());
		bindWithEmail(newAccount());
		waitForToast("Unknown Error.error_code=-13");
		UpdateFailActivity failed = nextScreen(UpdateFailActivity.class);
		assertFalse("1".equals(SdkManager.getOrderId()));
		click(failed, R.id.updatesucok);
		assertTrue(failed.isFinishing());
		assertTrue(started(BindAccountActivity.class));
	}

	@Test
	public void bindScreensCloseAndGoBack() {
		launch(newDevice());
		BindAccountActivity bind = bindScreen();
		click(bind, R.id.closeBindBtn);
		assertTrue(bind.isFinishing());

		click(bindScreen(), R.id.bindPopBtn);
		BindPlatActivity plat = nextScreen(BindPlatActivity.class);
		click(plat, R.id.forgot_password_text);
		ForgotPwbindDialogActivity forgot = nextScreen(ForgotPwbindDialogActivity.class);
		// Back on each screen steps one screen back: from forgot-password to the platform login,
		// then to the bind screen.
		forgot.onBackPressed();
		assertTrue(started(BindPlatActivity.class));
		plat.onBackPressed();
		assertTrue(started(BindAccountActivity.class));
	}

	@Test
	public void bindPromptOpensBindingNowOrClosesForLater() {
		launch(newDevice());
		NoticeBindActivity notice = org.robolectric.Robolectric.buildActivity(NoticeBindActivity.class).setup().get();
		click(notice, R.id.bindNowBtn);
		// started drains the queue, so the check at the end sees only screens started by the two
		// later prompts.
		assertTrue(started(BindAccountActivity.class));
		assertTrue(notice.isFinishing());

		notice = org.robolectric.Robolectric.buildActivity(NoticeBindActivity.class).setup().get();
		click(notice, R.id.bindLaterBtn);
		assertTrue(notice.isFinishing());
		notice = org.robolectric.Robolectric.buildActivity(NoticeBindActivity.class).setup().get();
		// An ACTION_OUTSIDE event, which the window reports for a touch beyond it, also closes the
		// prompt.
		notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertTrue(notice.isFinishing());
		assertFalse(started(BindAccountActivity.class));
	}

	@Test
	public void bindingNoticeForTheGame() {
		launch(newDevice());
		// Code 111 is expected to give a toast and exactly one native callback, with code 2.
		SdkManager.excSdkFunc(111);
		idle();
		assertEquals("Binding success!", ShadowToast.getTextOfLatestToast());
		assertEquals("[nativePayCallback 2 bingding]", nativeHeard().toString());
	}

	@Test
	public void boundStateForTheGameFollowsTheLogin() throws Exception {
		launch(newDevice());
		// Before any login, createFloatButton leaves a preset order id untouched.
		SdkManager.setOrderId("x");
		SdkManager.createFloatButton();
		assertEquals("x", SdkManager.getOrderId());

		SdkManager.login();
		waitFor(() -> SdkManager.isSdkLogin());
		SdkManager.createFloatButton();
		// After a guest login the state reads 0, and after a Facebook login it reads 80.
		assertEquals("0", SdkManager.getOrderId());

		SdkManager.logout();
		AccessToken.setCurrentAccessToken(new AccessToken("" + System.nanoTime()));
		click(nextScreen(LoginDialogActivity.class), R.id.btn_login_fb);
		waitFor(() -> SdkManager.isSdkLogin());
		SdkManager.createFloatButton();
		assertEquals("80", SdkManager.getOrderId());
	}
}
