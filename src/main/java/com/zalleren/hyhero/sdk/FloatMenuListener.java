/*
 * Handles the login callback that excSdkFunc registers through initBind for func_type 1. When it
 * completes, it shows a toast, passes "1" to setOrderId and reports code -100 to native code.
 * These are the same steps the BindListener in setBindLis takes. One lazily created instance is
 * shared.
 */
package com.zalleren.hyhero.sdk;

import android.util.Log;
import android.widget.Toast;

import base.com.zalleren.hyhero.JniCallBack;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.bean.AccountSession;

public class FloatMenuListener implements PopApi.LoginListener {
    private static final String TAG = "JNI_SdkManager";
    private static FloatMenuListener _instance = null;
    
    
    public static FloatMenuListener getInstance() {
        if (_instance == null) {
            _instance = new FloatMenuListener();
        }
        
        return _instance;
    }

    @Override
    public void onLoginFinished(AccountSession session) {
        Log.e(TAG, "绑定成功");
        
        Toast.makeText(SdkManager._gameActivity, "Binding success!", Toast.LENGTH_SHORT)
        .show();
        
        SdkManager.setOrderId("1");
        
        JniCallBack.nativePayCallback(-100, "bingding");
        
    }
}
