// Stand-in for Testin crash reports (service, not rebuilt): logs.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
	private static final String TAG = "TestinAgent";

	/**
	 * Only logs; Testin's real agent sets up crash reporting.
	 */
	public static void init(Context context, String appKey, String channel) {
		Log.i(TAG, "init channel=" + channel);
	}

	public static void onStart(Context context) {
		Log.i(TAG, "onStart");
	}

	public static void onStop(Context context) {
		Log.i(TAG, "onStop");
	}
}
