/*
 * Drives the sign-in screens under Robolectric and checks, for each path, whether SdkManager ends
 * up logged in, which account its ext string carries after pop_id=, which toasts appear and what
 * the native side records. Most tests start from loggedOut, which logs in as a guest and then logs
 * out, so the login dialog is the current screen. The tests then type into fields and click
 * buttons by resource id. Each successful path is confirmed through assertLoggedInAs. The Google
 * path depends on a com.google account added to the shadow AccountManager, and the Facebook path
 * depends on the result the test hands back for the login intent.
 */
package com.zalleren.knightcrush.lorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.lorbevio.sdk.ForgotPwDialogActivity;
import com.lorbevio.sdk.LoginActivity;
import com.lorbevio.sdk.LoginDialogActivity;
import com.lorbevio.sdk.NoticeBindActivity;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.RegisterActivity;
import com.lorbevio.sdk.RegisterDialogActivity;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Auto-login, the login dialogs, registration, password reset, Google and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameTestBase {

	/** Logged in as a guest, then logged out: the login dialog is up. */
	private LoginDialogActivity loggedOut() {
		launchAsGuest();
		SdkManager.logout();
		// Checks that logout cleared the login flag before the dialog is fetched, so a later
		// isSdkLogin of true can only come from the path under test.
		assertFalse(SdkManager.isSdkLogin());
		return nextScreen(LoginDialogActivity.class);
	}

	private void assertLoggedInAs(String account) {
		waitFor(() -> SdkManager.isSdkLogin());
		assertEquals("pop_id=" + account, SdkManager.getExtString());
		// Only the latest native message is checked, because tests that start from loggedOut have
		// already recorded the earlier guest login's result.
		assertEquals("nativeLoginResultCallback 0 login", nativeHeard().get(nativeHeard().size() - 1));
	}

	@Test
	public void autoLoginIsAGuestLoginThatPromptsBindingOnceADay() {
		launchAsGuest();
		// A guest account is guest_ followed by digits, for example pop_id=guest_123.
		assertTrue(SdkManager.getExtString().matches("pop_id=guest_\\d+"));
		assertEquals("[nativeLoginResultCallback 0 login]", nativeHeard().toString());
		// substring(7) drops the seven characters of pop_id=, so the toast names the bare account,
		// for example guest_123.
		assertTrue(ShadowToast.showedToast(SdkManager.getExtString().substring(7) + ", welcome to LorbeVio game!"));
		assertTrue(started(NoticeBindActivity.class));

		// Clearing the flag and logging in again within the same test must not start the bind
		// prompt a second time.
		SdkManager.setSdkLogin(false);
		SdkManager.login();
		waitFor(() -> SdkManager.isSdkLogin());
		assertFalse(started(NoticeBindActivity.class));
	}

	@Test
	public void unreachableServerIsANetworkAnomaly() {
		// Sets POP_URL in the app's meta-data to port 1 on the local host before launch, so the
		// login request has no server to reach.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("POP_URL", "http://127.0.0.1:1");
		launch(newDevice());
		SdkManager.login();
		waitForToast("Network anomaly");
		assertFalse(SdkManager.isSdkLogin());
		// A failed login sends nothing to the native side, not even a failure result.
		assertTrue(nativeHeard().isEmpty());
	}

	@Test
	public void nextLaunchLogsInAgainByTheSavedEmailAndPassword() throws Exception {
		String email = newAccount();
		LoginDialogActivity dialog = loggedOut();
		type(dialog, R.id.login_text_account, email);
		type(dialog, R.id.login_text_pw, "secret1");
		click(dialog, R.id.loginInBtn);
		assertLoggedInAs(email);

		// After resetProcess, a launch on a new device must still come back as the email account.
		// This means the saved email and password decide the account, not the device code.
		resetProcess();
		launch(newDevice());
		SdkManager.login();
		assertLoggedInAs(email);
	}

	@Test
	public void withoutADeviceCodeAutoLoginFallsToGoogle() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@gmail.com", "com.google"));
		// With a null device code, auto-login gives a Google login, using the account added just
		// before.
		launch(null);
		SdkManager.login();
		waitFor(() -> SdkManager.isSdkLogin());
		assertTrue(SdkManager.getExtString().startsWith("pop_id=google_"));
		// The id is google_ followed by something taken from the account, while the welcome toast
		// shows the account name itself.
		assertTrue(ShadowToast.showedToast("player@gmail.com, welcome to LorbeVio game!"));
	}

	@Test
	public void emailLoginChecksItsFieldsAndTheServerAnswer() throws Exception {
		String email = newAccount();
		LoginDialogActivity dialog = loggedOut();
		type(dialog, R.id.login_text_account, "");
		click(dialog, R.id.loginInBtn);
		// Empty fields are refused at once, so the toast is already the latest without waiting.
		// The wrong-password and unknown-email answers below come later and need waitForToast.
		assertEquals("The user's name cannot be empty！", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.login_text_account, email);
		type(dialog, R.id.login_text_pw, "");
		click(dialog, R.id.loginInBtn);
		assertEquals("The password cannot be empty！", ShadowToast.getTextOfLatestToast());

		type(dialog, R.id.login_text_pw, "wrong12");
		click(dialog, R.id.loginInBtn);
		waitForToast("please input your password again");
		// An address with no account, still with the wrong password, gets a different answer that
		// asks for the email again.
		type(dialog, R.id.login_text_account, newEmail());
		click(dialog, R.id.loginInBtn);
		waitForToast("please input your email address again");
		assertFalse(SdkManager.isSdkLogin());

		type(dialog, R.id.login_text_account, email);
		type(dialog, R.id.login_text_pw, "secret1");
		click(dialog, R.id.loginInBtn);
		assertLoggedInAs(email);
		// A successful login also finishes the dialog.
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void guestButtonLogsInAsAGuest() {
		LoginDialogActivity dialog = loggedOut();
		click(dialog, R.id.btn_login_guest);
		waitFor(() -> SdkManager.isSdkLogin());
		assertTrue(SdkManager.getExtString().matches("pop_id=guest_\\d+"));
	}

	@Test
	public void registerMakesTheAccountAndLogsIn() {
		LoginDialogActivity dialog = loggedOut();
		click(dialog, R.id.signUpBtn);
		RegisterDialogActivity register = nextScreen(RegisterDialogActivity.class);
		String email = newEmail();
		type(register, R.id.reg_account, email);
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		assertLoggedInAs(email);
	}

	@Test
	public void registerChecksItsFieldsAndTakenEmails() throws Exception {
		String taken = newAccount();
		LoginDialogActivity dialog = loggedOut();
		click(dialog, R.id.signUpBtn);
		RegisterDialogActivity register = nextScreen(RegisterDialogActivity.class);
		// Each row is email, password and expected toast. Every row fails before any server call;
		// for example, abc12 has 5 characters, one short of the 6 required.
		String[][] cases = { { "", "secret1", "please input email address" },
				{ "player", "secret1", "please input right email address" },
				{ newEmail(), "", "please input password" },
				{ newEmail(), "abc12", "please input at least 6 characters password" } };
		for (String[] c : cases) {
			type(register, R.id.reg_account, c[0]);
			type(register, R.id.reg_passWord, c[1]);
			click(register, R.id.reg_page_btn);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(register, R.id.reg_account, taken);
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		// An email that already has an account is refused with this toast and leaves the user
		// logged out.
		waitForToast("This email is valid, please login straightly.");
		assertFalse(SdkManager.isSdkLogin());

		EditText password = register.findViewById(R.id.reg_passWord);
		click(register, R.id.seePassword);
		// The first click makes the password visible as plain text, and the second click restores
		// the masked password type.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		click(register, R.id.seePassword);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

		// Back from registration starts the login dialog again and finishes the register screen.
		register.onBackPressed();
		assertTrue(started(LoginDialogActivity.class));
		assertTrue(register.isFinishing());
	}

	@Test
	public void forgotPasswordChecksTheEmailWithTheServer() throws Exception {
		String email = newAccount();
		LoginDialogActivity dialog = loggedOut();
		click(dialog, R.id.forgot_password_text);
		ForgotPwDialogActivity forgot = nextScreen(ForgotPwDialogActivity.class);
		click(forgot, R.id.forgot_pw_btn);
		// An empty email is refused before any server call, so no wait is needed.
		assertEquals("please input email address", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.forgot_pw_text, "player");
		click(forgot, R.id.forgot_pw_btn);
		assertEquals("please input right email address", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.forgot_pw_text, email);
		click(forgot, R.id.forgot_pw_btn);
		// A registered email gets the check-your-mailbox answer, while an unknown one below is
		// asked to enter the email again.
		waitForToast("please check the email through your email box!");
		type(forgot, R.id.forgot_pw_text, newEmail());
		click(forgot, R.id.forgot_pw_btn);
		waitForToast("please input your email address again");

		forgot.onBackPressed();
		assertTrue(started(LoginDialogActivity.class));
	}

	@Test
	public void googleButtonSignsInWithThePhonesAccount() {
		LoginDialogActivity dialog = loggedOut();
		click(dialog, R.id.btn_login_gg);
		// With no com.google account on the phone, the click must leave no dialog showing and no
		// login.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(SdkManager.isSdkLogin());

		shadowOf(AccountManager.get(app)).addAccount(new Account("player@gmail.com", "com.google"));
		// Once an account is added, the same button logs in with it.
		click(dialog, R.id.btn_login_gg);
		waitFor(() -> SdkManager.isSdkLogin());
		assertTrue(SdkManager.getExtString().startsWith("pop_id=google_"));
	}

	@Test
	public void facebookButtonSignsInWithTheLoginScreensAnswer() {
		LoginDialogActivity dialog = loggedOut();
		click(dialog, R.id.btn_login_fb);
		// The button starts the Facebook login intent for a result. The test takes that intent and
		// answers it itself with RESULT_OK and user id 10001.
		Intent login = shadowOf(dialog).getNextStartedActivityForResult().intent;
		assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
		shadowOf(dialog).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "10001"));
		// The Facebook user id becomes the account with an fb_ prefix, here fb_10001.
		assertLoggedInAs("fb_10001");
		assertEquals("10001", AccessToken.getCurrentAccessToken().getUserId());
	}

	@Test
	public void facebookButtonWithACurrentTokenSignsInAtOnce() {
		LoginDialogActivity dialog = loggedOut();
		// With a token already current, the click must log in as fb_10002 without any login screen
		// answer being fed back.
		AccessToken.setCurrentAccessToken(new AccessToken("10002"));
		click(dialog, R.id.btn_login_fb);
		assertLoggedInAs("fb_10002");
	}

	@Test
	public void fullScreenLoginAndRegister() throws Exception {
		String email = newAccount();
		launchAsGuest();
		SdkManager.setSdkLogin(false);
		// The flag is cleared by hand rather than by logout, and LoginActivity is built directly,
		// so this test reaches the full-screen screens rather than the dialog.
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account, email);
		type(login, R.id.login_passWord, "secret1");
		click(login, R.id.login_btn);
		assertLoggedInAs(email);

		click(login, R.id.reg_tv);
		RegisterActivity register = nextScreen(RegisterActivity.class);
		String newEmail = newEmail();
		type(register, R.id.reg_account, newEmail);
		type(register, R.id.reg_passWord, "secret1");
		click(register, R.id.reg_page_btn);
		// This screen has a second password field; leaving it empty already counts as a mismatch.
		assertEquals("The passwords that you enter are different", ShadowToast.getTextOfLatestToast());
		type(register, R.id.reg_passWord2, "secret2");
		// The toast record is cleared so the next assertion cannot pass on the identical earlier
		// toast.
		ShadowToast.reset();
		click(register, R.id.reg_page_btn);
		assertEquals("The passwords that you enter are different", ShadowToast.getTextOfLatestToast());
		type(register, R.id.reg_passWord2, "secret1");
		click(register, R.id.reg_page_btn);
		// Matching passwords register the new email and log in as it.
		assertLoggedInAs(newEmail);

		click(register, R.id.reg_black_login);
		// reg_black_login returns to LoginActivity. Back on that screen asks to confirm logging
		// out instead of just closing.
		assertTrue(started(LoginActivity.class));
		login.onBackPressed();
		assertEquals("Are you sure to log out?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
