// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}
