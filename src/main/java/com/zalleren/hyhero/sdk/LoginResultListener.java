/*
 * Receives the result of autoLogin (queued by SdkManager.login) and initLogin (from logout), and
 * publishes the session to SdkManager before telling native code. One instance is created on the
 * first getInstance call.
 */
package com.zalleren.hyhero.sdk;

import android.util.Log;
import android.widget.Toast;

import base.com.zalleren.hyhero.JniCallBack;
import base.com.zalleren.hyhero.sdkname.SystemHelper;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.bean.AccountSession;

public class LoginResultListener implements PopApi.LoginListener {
    private static final String TAG = "JNI_SdkManager";
    private static LoginResultListener _instance = null;
    
    
    public static LoginResultListener getInstance() {
        if (_instance == null) {
            _instance = new LoginResultListener();
        }
        
        return _instance;
    }

    @Override
    public void onLoginFinished(AccountSession session) {
        Toast.makeText(SdkManager._gameActivity, "Login success!", Toast.LENGTH_SHORT).show();
        Log.e(TAG, "LOGIN SUCCESS");
        // Stored for createFloatButton, which reads its bound value; mAS stays null until this
        // runs.
        SdkManager.mAS = session;
        
        Log.e(TAG, session.getUserName());
        
        SdkManager.setExtString(SystemHelper.assemStr("pop_id", session.getUserName()));
        
        SdkManager.setSdkLogin(true);
        
        // Sent last, so the session, ext string and login flag are already set when native code
        // reacts.
        JniCallBack.nativeLoginResultCallback(0, "login");
        
    }

}
