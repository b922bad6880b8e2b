/*
 * Keeps the Activity passed to init in a static field and forwards the key, currency and event
 * calls to AppsFlyerLib, using that activity's application context each time.
 */
package com.lorbevio.sdk.appsflyer;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerApi {
	private static Activity activity;

	/**
	 * @param activity
	 * @param appsFlyerDevKey appsflyer devkey
	 * @param defCurrency currency code
	 */
	public static void init(Activity activity, String appsFlyerDevKey, String defCurrency) {
		AppsFlyerApi.activity = activity;
		AppsFlyerLib.setAppsFlyerKey(appsFlyerDevKey);
		AppsFlyerLib.setCurrencyCode(defCurrency);
		AppsFlyerLib.sendTracking(activity.getApplicationContext());
	}

	public static void sendTrackingWithEvent(String eventName, String eventValue) {
		// Relies on init having run first, because the stored activity supplies the context.
		AppsFlyerLib.sendTrackingWithEvent(activity.getApplicationContext(),
				eventName, eventValue);
	}

}
