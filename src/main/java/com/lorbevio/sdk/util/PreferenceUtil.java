/*
 * Reads and writes strings in the app's private lorbevio_sdk preferences file.
 */
package com.lorbevio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static final String PREFERENCE_NAME = "lorbevio_sdk";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * null when the key was never stored.
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously before it returns. A null value removes the key, which the
		// tests use to clear a saved login.
		getPreferences(context).edit().putString(key, value).commit();
	}
}
