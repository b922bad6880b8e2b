/*
 * Drives Facebook login and reports the resulting user id to PopApi.facebookLoginPlat. init must
 * run first: it keeps the activity, initialises the Facebook SDK, logs key hashes for the given
 * package, creates the CallbackManager and registers a login callback on the LoginManager
 * singleton. login either reports the id from a cached access token at once, or starts a login
 * with the settings held in LoginButtonProperties. In the second case the result comes back to the
 * registered callback through onActivityResult, which the host activity must forward.
 */
package com.lorbevio.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.LoginAuthorizationType;
import com.facebook.internal.Utility;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorbevio.sdk.PopApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class Facebook {
	private static CallbackManager callbackManager;
	private static LoginManager loginManager;
	private static Activity context;

	/**
	 * @param activity 组件
	 * @param fbAppPack FacebookApp包名
	 */
	public static void init(Context activity,String fbAppPack) {
		Facebook.context = (Activity)activity;
		FacebookSdk.sdkInitialize(activity);
		// 获取facebook packagehash
		try {
			// For each signature of the package, the SHA digest is Base64-encoded and logged. If
			// the package is not installed, the exception is printed and init carries on.
			PackageInfo info = activity.getPackageManager().getPackageInfo(fbAppPack, PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("SDK" , "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
		}

		callbackManager = CallbackManager.Factory.create();
		// The callback reports with the activity stored by init, not with the context later passed
		// to login.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				String snsId = accessToken.getUserId();
				PopApi.sharedInstance().facebookLoginPlat(context, snsId);
			}
			@Override
			public void onCancel() {
				Log.d("SDK" , "facebookLogin-onCancel");
			}
			@Override
			public void onError(FacebookException exception) {
				Log.d("SDK" , "facebookLogin-onError-exception:" + exception);
			}
		});
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		// Needs init first, because callbackManager is only created there; without this forwarding
		// the registered login callback gets no result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public static void login(Context callctx){
		Log.d("SDK" , "FaceBook-login");
		// A cached token skips the login screen, and its user id goes straight to PopApi together
		// with callctx.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		Log.d("SDK" , "FaceBook-login-accessToken:" + accessToken);
		if (accessToken == null) {
			Log.d("SDK" , "accessToken == null");
			// 如果accessToken不存在， 再去通过LoginManager登陆
			LoginManager loginManager =  getLoginManager();
			loginManager.setDefaultAudience(LoginButtonProperties.getDefaultAudience());
			loginManager.setLoginBehavior(LoginButtonProperties.getLoginBehavior());
			// With the default null authorization type, or with READ, the read-permission branch
			// runs. The publish login is skipped when init has not stored an activity.
			if(LoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)){
				Log.d("SDK" , "aLoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)");
				if (context != null) {
					loginManager.logInWithPublishPermissions(context, LoginButtonProperties.permissions);
				}
			}else{
				loginManager.logInWithReadPermissions(context, LoginButtonProperties.permissions);
			}
		} else {
			// 如果AccessToken存在，此时可获得facebook平台的userid
			String snsId = accessToken.getUserId();
			PopApi.sharedInstance().facebookLoginPlat(callctx, snsId);
		}
		
	}
	
	
	/**
	 * Static login settings shared by every login call. The defaults are FRIENDS audience, an
	 * empty permission list, no authorization type and SSO_WITH_FALLBACK. Read and publish
	 * permissions exclude each other: once one kind is set, the other setter throws until
	 * clearPermissions resets the type.
	 */
	static class LoginButtonProperties {
		private static DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
		private static List<String> permissions = Collections.emptyList();
		private static LoginAuthorizationType authorizationType = null;
		private static LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;

		public static void setDefaultAudience(DefaultAudience da) {
			defaultAudience = da;
		}

		public static DefaultAudience getDefaultAudience() {
			return defaultAudience;
		}

		public static void setReadPermissions(List<String> permission) {
			if (LoginAuthorizationType.PUBLISH.equals(authorizationType)) {
				throw new UnsupportedOperationException("Cannot call setReadPermissions after setPublishPermissions has been called.");
			}
			permissions = permission;
			authorizationType = LoginAuthorizationType.READ;
		}

		public static void setPublishPermissions(List<String> permission) {
			if (LoginAuthorizationType.READ.equals(authorizationType)) {
				throw new UnsupportedOperationException("Cannot call setPublishPermissions after setReadPermissions has been called.");
			}
			// Publish mode needs at least one permission; a null or empty list throws before any
			// state changes.
			if (Utility.isNullOrEmpty(permission)) {
				throw new IllegalArgumentException("Permissions for publish actions cannot be null or empty.");
			}
			permissions = permission;
			authorizationType = LoginAuthorizationType.PUBLISH;
		}

		static List<String> getPermissions() {
			return permissions;
		}

		public static void clearPermissions() {
			permissions = null;
			authorizationType = null;
		}

		public static void setLoginBehavior(LoginBehavior lb) {
			loginBehavior = lb;
		}

		public static LoginBehavior getLoginBehavior() {
			return loginBehavior;
		}
	}

	/**
	 * @return the loginManager
	 */
	static LoginManager getLoginManager() {
		// Lazily caches the LoginManager singleton, unless setLoginManager supplied another
		// instance first.
		if (loginManager == null) {
			loginManager = LoginManager.getInstance();
		}
		return loginManager;
	}

	/**
	 * @param loginManager the loginManager to set
	 */
	static void setLoginManager(LoginManager loginManager) {
		Facebook.loginManager = loginManager;
	}

}
