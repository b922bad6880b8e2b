/*
 * Holds only a lazily created shared instance and defines no callback methods.
 */
package com.zalleren.hyhero.sdk;

public class SdkExitListener {
    private static final String TAG = "JNI_ExitListener";
    private static SdkExitListener _instance = null;

    public static SdkExitListener getInstance() {
        if (_instance == null) {
            _instance = new SdkExitListener();
        }

        return _instance;
    }
}
