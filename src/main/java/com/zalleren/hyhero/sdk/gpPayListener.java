/*
 * Receives Google Play purchase results started by SdkManager.payWithStrOrderId and forwards them
 * to the base class and to native code. The shared instance is created on the first getInstance
 * call.
 */
package com.zalleren.hyhero.sdk;

import android.util.Log;
import android.widget.Toast;

import base.com.zalleren.hyhero.JniCallBack;

import com.lorbevio.sdk.PayListener;

import java.util.Map;

public class gpPayListener implements PayListener {
    private static final String TAG = "JNI_PayListener";
    private static gpPayListener _instance = null;

    public static gpPayListener getInstance() {
        if (_instance == null) {
            _instance = new gpPayListener();
        }
        return _instance;
    }

    @Override
    public void onPayFinished(Map<String, String> result) {

        // If the result lacks either key, the lookup yields null, which is logged and passed on
        // unchanged.
        String originalJson = result.get("originalJson");
        String signature = result.get("signature");

        Toast.makeText(SdkManager._gameActivity, "Purchase success", Toast.LENGTH_SHORT)
                .show();

        Log.e(TAG, "originalJson:" + originalJson + ";" + "signature:"
                + signature);

        SdkManager.setSid(originalJson);
        SdkManager.setOrderId(signature);

        // Native code gets two codes in order: 0 for the purchase, then -500 with the
        // PAY_USER_EXIT message.
        JniCallBack.nativePayCallback(0, "pay success");

        JniCallBack.nativePayCallback(-500, "client simulation PAY_USER_EXIT");

    }

}
