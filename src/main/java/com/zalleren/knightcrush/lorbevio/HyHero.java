/*
 * Activity built on HHBaseActivity that sets a SystemHelper key and starts SdkManager on create.
 * Activity results are first offered to the billing helper, then to the Google API and Facebook.
 * Resume and pause are mirrored across FacebookLog, Gcm and the Facebook AppEventsLogger, and
 * destroy releases GooglePayApi.
 */
package com.zalleren.knightcrush.lorbevio;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import base.com.zalleren.hyhero.sdkname.HHBaseActivity;
import base.com.zalleren.hyhero.sdkname.SystemHelper;

import com.facebook.appevents.AppEventsLogger;
import com.zalleren.hyhero.sdk.SdkManager;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.google.gcm.Gcm;

public class HyHero extends HHBaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("JNI_SdkManager", "children onCreate=============");
		// This key is set before initSDK runs.
		SystemHelper.setkeyValue("btnNoCall", "103");
		SdkManager.initSDK();//init SDK.
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.e("JNI_SdkManager","call back"+requestCode+resultCode);
		// Nothing is forwarded while the billing helper is null. Once it exists, super gets the
		// result only when the helper has handled it, and Google and Facebook receive it either
		// way.
		if (GooglePayApi.getIabHelper() != null) {
			if (GooglePayApi.getIabHelper().handleActivityResult(requestCode,
					resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			PopApi.sharedInstance().getGoogleApi()
					.onActivityResult(requestCode, resultCode, data);
			Facebook.onActivityResult(requestCode,resultCode, data);
		}
	}
	public void onResume() {
		super.onResume();
		Log.e("JNI_SdkManager", "children onResume=============");
		FacebookLog.onResume();
		Gcm.onResume();
		// Paired with deactivateApp in onPause.
		AppEventsLogger.activateApp(this);
	}
	public void onPause() {
		super.onPause();
		Log.e("JNI_SdkManager", "children onPause=============");
		FacebookLog.onPause();
		Gcm.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	protected void onDestroy() {
		super.onDestroy();
		Log.e("JNI_SdkManager", "children onDestroy=============");
		GooglePayApi.onDestroy();
	}
	protected void onStop() {
		super.onStop();
		Log.e("JNI_SdkManager", "children onStop=============");
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
