// Stand-in for AppsFlyer (ad attribution service, not rebuilt): logs each call (tag "AppsFlyer").
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";
	private static String appsFlyerKey;
	private static String currencyCode;

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
		Log.i(TAG, "setAppsFlyerKey " + key);
	}

	public static void setCurrencyCode(String code) {
		currencyCode = code;
		Log.i(TAG, "setCurrencyCode " + code);
	}

	/**
	 * Only logs here. Unlike AppsFlyer, nothing is reported to any server.
	 */
	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking " + context.getPackageName());
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "sendTrackingWithEvent " + eventName + " " + eventValue + " " + currencyCode);
	}
}
