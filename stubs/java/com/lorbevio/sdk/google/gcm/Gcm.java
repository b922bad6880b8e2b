// Stand-in for Google Cloud Messaging (push service; play-services-gcm is not served): keeps the
// sender id and logs.
package com.lorbevio.sdk.google.gcm;

import android.util.Log;

public class Gcm {
	private static final String TAG = "Gcm";
	private static String senderId;

	public static void init(String senderId_) {
		senderId = senderId_;
		Log.i(TAG, "init senderId=" + senderId);
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}
}
