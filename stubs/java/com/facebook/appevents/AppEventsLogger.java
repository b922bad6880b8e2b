// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
// Each event is written to the log (tag "AppEventsLogger") as "name {param=value, ...}".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp " + context.getClass().getSimpleName());
	}

	public static void deactivateApp(Context context) {
		Log.i(TAG, "deactivateApp " + context.getClass().getSimpleName());
	}

	public void logEvent(String eventName) {
		logEvent(eventName, new Bundle());
	}

	public void logEvent(String eventName, Bundle parameters) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		for (String key : parameters.keySet()) {
			params.put(key, parameters.get(key));
		}
		Log.i(TAG, eventName + " " + params);
	}
}
