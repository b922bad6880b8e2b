// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Logging in starts the Facebook login screen for a result. Its answer, RESULT_OK with the user's
 * id under EXTRA_USER_ID, becomes the current token and the registered callback's onSuccess; any
 * other answer is a cancel. Nothing here answers for Facebook.
 */
public class LoginManager {
	public static final int REQUEST_CODE = 0xface;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_USER_ID = "user_id";
	private static LoginManager instance;
	private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
	private LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
		this.defaultAudience = defaultAudience;
		return this;
	}

	public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
		return this;
	}

	public void registerCallback(CallbackManager callbackManager,
			final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else if (userId == null) {
					callback.onError(new FacebookException("no user id in the login answer"));
				} else {
					// The token holds only the user id. The SDK's token also has a token string,
					// permissions and an expiry.
					AccessToken token = new AccessToken(userId);
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult(token));
				}
				return true;
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		startLogin(activity, "read", permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		startLogin(activity, "publish", permissions);
	}

	private void startLogin(Activity activity, String type, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putExtra("authorization_type", type);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		intent.putExtra("default_audience", defaultAudience.name());
		intent.putExtra("login_behavior", loginBehavior.name());
		// Unlike the SDK, which opens its own login activity, this starts a plain ACTION_LOGIN
		// intent that needs someone else to answer it.
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
