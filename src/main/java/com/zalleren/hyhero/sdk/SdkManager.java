/*
 * Drives the lorbevio SDK and its Google Play, Facebook, AppsFlyer, MolPay and GCM helpers through
 * static methods and static state, and reports results to native code through JniCallBack. initSDK
 * reads the device ID, initializes each SDK with the constants below, marks the SDK ready and
 * registers the bind listener. Login and binding results arrive in LoginResultListener,
 * FloatMenuListener and the setBindLis listener, which write back through base-class setters.
 * Purchases start in payWithStrOrderId and finish in gpPayListener. Calls that touch SDK UI are
 * moved onto the activity's UI thread or into mHandler.
 */
package com.zalleren.hyhero.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import base.com.zalleren.hyhero.JniCallBack;
import base.com.zalleren.hyhero.sdk.SdkManagerBase;
import base.com.zalleren.hyhero.sdk.SdkPlatformCode;
import base.com.zalleren.hyhero.sdkname.SystemHelper;

import com.facebook.AccessToken;
import com.lorbevio.sdk.BindListener;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.appsflyer.AppsFlyerApi;
import com.lorbevio.sdk.bean.AccountSession;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.google.gcm.Gcm;
import com.lorbevio.sdk.molpay.MolPay;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SdkManager extends SdkManagerBase {

    public static final int SDk_PLATFORM_CODE = SdkPlatformCode.Pop;
    private static final String appsFlyerKey = "YOUR_APPSFLYER_KEY";
    private static final String currencyCode = "USD";
    private static final String googlePublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
    private static final String mol_application_code = "YOUR_MOL_APPLICATION_CODE";
    private static final String mol_secret_key = "YOUR_MOL_SECRET_KEY";
    /**
     * Filled by initSDK from getDeviceId and passed to PopApi.init; it is empty until then.
     */
    private static String imei = "";
    private static int gameId = 20;
    /**
     * zidingyi, orderStr and payNum hold the last purchase's ext info, order string and price
     * string, all set together by payWithStrOrderId.
     */
    public static String zidingyi = "";
    public static String orderStr = "";
    public static String payNum = "";
    /**
     * Session from the latest finished login, set by LoginResultListener; it is null before any
     * login.
     */
    public static AccountSession mAS = null;
    private static String fbapp_pack = "com.zalleren.knightcrush.lorbevio";
    /**
     * Product IDs registered with GooglePayApi.init; payWithStrOrderId hands its order string to
     * showGameCoin, so pay(10003, ...) sends "10003", one of these entries.
     */
    private static final String[] google_skus = { "10000", "10001", "10002",
            "10003", "10004", "10005", "10006", "10007", "10008", "10009" };
    private static String gcm_project_id = "YOUR_GCM_PROJECT_ID";

    /**
     * func_type 1 opens binding whenever btnNoCall is non-null, even when it is empty, unlike
     * initSDK's non-empty test, which only logs. func_type 111 queues message 55 and reports code
     * 2.
     */
    public static void excSdkFunc(int func_type) {
        Log.e("JNI_SdkManager", "CALL TYPE = " + func_type);

        // 如果是弹出悬浮窗
        if (func_type == 1 && SystemHelper.getvalueByKey("btnNoCall") != null) {
            // initBind touches SDK UI, so it is posted to the activity's UI thread.
            _gameActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    PopApi.sharedInstance().initBind(
                            FloatMenuListener.getInstance());

                }

            });
        }

        if (func_type == 111) {

            Message msg = new Message();
            msg.what = 55;

            mHandler.sendMessage(msg);

            // Message 55 is handled later by mHandler's default branch as the binding toast, so
            // native code can get this callback before the toast appears.
            JniCallBack.nativePayCallback(2, "bingding");
        }
    }

    public static void setOrientation(int orientation) {
        Log.d("JNI_SdkManager", "setOrientation calling...");
    }

    public static void initSDK() {

        // 东八区日期格式
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(timeZone);

        Log.e("JNI_SdkManager",
                "aaaaa " + SystemHelper.getvalueByKey("btnNoCall"));

        if (SystemHelper.getvalueByKey("btnNoCall") != null
                && !SystemHelper.getvalueByKey("btnNoCall").equals("")) {

            Log.e("JNI_SdkManager", "yyyyyyyyyyyyyy");
        } else {

            Log.e("JNI_SdkManager", "NNNNNNNNNNNNN");
        }

        // Needs _gameActivity set beforehand; the ID read here feeds PopApi.init below, so this
        // step must come first.
        TelephonyManager telephonyManager = (TelephonyManager) _gameActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();

        PopApi.sharedInstance().init(_gameActivity, fbapp_pack, imei, gameId);

        GooglePayApi.init(googlePublicKey, google_skus);

        Facebook.init(_gameActivity, fbapp_pack);

        FacebookLog.initParams("pop", "USD");

        AppsFlyerApi.init(_gameActivity, appsFlyerKey, currencyCode);

        MolPay.init(true, mol_secret_key, mol_application_code);

        Gcm.init(gcm_project_id);

        // Marks the SDK ready only after all the init calls above have returned.
        setSdkInt(true);

        Log.d("JNI_SdkManager", "initSDK calling..." + imei);

        // Registers the bind listener last, once PopApi has been initialized.
        setBindLis();

    }

    public static void setBindLis() {
        PopApi.sharedInstance().setBindListener(new BindListener() {
            @Override
            public void onBindFinished(AccountSession session) {
                Log.e("JNI_SdkManager", "绑定成功");

                setOrderId("1");

                JniCallBack.nativePayCallback(-100, "bingding");

                Message msg = new Message();
                msg.what = 11111;

                mHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Created during class initialization, so it posts to the looper of the thread that first
     * loads SdkManager. Message 100 starts auto-login; any other code, such as 55 from excSdkFunc
     * or 11111 from the bind listener, shows the binding toast.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 100:
                PopApi.sharedInstance().autoLogin(_gameActivity, 1,
                        LoginResultListener.getInstance());
                break;
            default:
                Toast.makeText(_gameActivity, "Binding success!",
                        Toast.LENGTH_SHORT).show();
                break;
            }

        };
    };

    /**
     * Goes through mHandler rather than calling autoLogin directly, so the login runs later on the
     * handler's looper and its result arrives in LoginResultListener.
     */
    public static void login() {
        Log.e("JNI_SdkManager", "login calling...");

        Message msg = new Message();
        msg.what = 100;

        mHandler.sendMessage(msg);

    }

    public static void logout() {
        Log.d("JNI_SdkManager", "logout calling...");

        setSdkLogin(false);

        // Clears the Facebook SDK's current token, then reopens the SDK login with
        // LoginResultListener, which sets the login flag back to true on success.
        AccessToken.setCurrentAccessToken(null);

        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                PopApi.sharedInstance().initLogin(
                        LoginResultListener.getInstance());
            }

        });
    }

    public static void notifyZone(String zoneName, String roleId, String roleName) {
        Log.d("JNI_SdkManager", "notifyZone calling...");
    }

    /**
     * Maps the stored session's bound value to setOrderId: "0" stays "0", "1" becomes "100" and
     * any other value becomes "80". With no session yet, nothing is sent.
     */
    public static void createFloatButton() {
        Log.e("JNI_SdkManager", "createFloatButton calling...");

        if (mAS != null) {
            String isBangding = mAS.getIsBound() + "";
            Log.e("JNI_SdkManager", "BANGDING = " + mAS.getIsBound());

            if (!isBangding.equals("0")) {
                if (isBangding.equals("1")) {
                    isBangding = "100";
                }
                else {
                    isBangding = "80";
                }
            }

            setOrderId(isBangding);
        }

    }

    public static void showFloatButton(float x, float y, boolean isShow) {
        Log.d("JNI_SdkManager", "showFloatButton calling...");
    }

    public static void destroyFloatButton() {

    }

    /**
     * Converts the numeric order to its decimal string, for example 10003 to "10003", and uses the
     * string path.
     */
    public static void pay(int order_num, float pay_value, String role_id,
            String role_name, short zone_id) {
        payWithStrOrderId(String.valueOf(order_num), pay_value, role_id,
                role_name, zone_id);
    }

    public static void payWithStrOrderId(String order_num, float pay_value,
            String role_id, String role_name, short zone_id) {
        Log.e("JNI_SdkManager", "pay calling...zone_id=zone_id=" + zone_id
                + "#product_id=" + order_num);

        // For zone_id 2 and order "10003", this gives "zone_id=2#product_id=10003".
        String ext_info = "zone_id=" + zone_id + "#product_id=" + order_num;

        zidingyi = ext_info;

        orderStr = order_num;

        // The cast drops the fraction before ".99" is appended, so 4.99 gives "4.99" and 9.5 gives
        // "9.99".
        payNum = (int) pay_value + ".99";

        GooglePayApi.showGameCoin(order_num, payNum, gpPayListener.getInstance());

    }

    /**
     * Only logs, under the name enterUserCenter; the business argument is not read.
     */
    public static void enterUI(String business) {
        Log.d("JNI_SdkManager", "enterUserCenter calling...");
    }

    public static void exitSDK() {
        Log.d("JNI_SdkManager", "exitSDK calling...");
    }

    public static int getSdkPlatformCode() {
        return SDk_PLATFORM_CODE;
    }

    public static void destory() {

    }

}
