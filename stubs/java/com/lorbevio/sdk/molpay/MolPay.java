// Stand-in for MOL payments (billing service, not rebuilt): keeps its settings.
package com.lorbevio.sdk.molpay;

import android.util.Log;

public class MolPay {
	private static boolean sandbox;
	private static String secretKey;
	private static String applicationCode;

	public static void init(boolean sandbox_, String secretKey_, String applicationCode_) {
		sandbox = sandbox_;
		secretKey = secretKey_;
		applicationCode = applicationCode_;
		Log.i("MolPay", "init sandbox=" + sandbox + " applicationCode=" + applicationCode);
	}
}
