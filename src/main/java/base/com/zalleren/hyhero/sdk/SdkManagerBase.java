/*
 * Holds process-wide SDK state in static fields: the current game activity, session id, extra
 * string, order id, default token, init and login flags, and the APK download URL. The accessors
 * are plain reads and writes with no synchronization. downLoadApk stores the URL and then starts
 * DownloadApkAcrivity, which reads it back through getApkUrl. setCurrentActivity must therefore
 * run first, or the launch fails on a null activity. The device model and OS version helpers read
 * android.os.Build.
 */
package base.com.zalleren.hyhero.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class SdkManagerBase {

	public static final String TAG = "JNI_SdkManager";
	public static Activity _gameActivity = null;
	public static final int ORIENTATION_PORTRAIT = 0;	// 硬件竖屏
	public static final int ORIENTATION_LANDSCAPE = 1;	// 硬件横屏
	/**
	 * Fixed to CP (1), and getSdkPlatformCode returns this value.
	 */
	public static final int SDk_PLATFORM_CODE = SdkPlatformCode.CP;		// SDK平台编号
	public static final int SDK_INIT = 1;
	public static final int LOGIN = 2;
	public static final int LOGOUT = 3;
	/**
	 * Stays empty until setApkUrl runs; downLoadApk sets it just before the download activity
	 * reads it.
	 */
	private static String APK_URL = "";

	public static final int LOGLEVEL_ERROR =0;
	public static final int LOGLEVEL_WARN = 1;
	public static final int LOGLEVEL_DEBUG = 2;
	
	/**
	 * 设置当前activity
	 * @param gameActivity
	 */
	public static void setCurrentActivity(Activity gameActivity){
		Log.e(TAG, "setCurrentActivity calling...");
		_gameActivity = gameActivity;
	}
	
	/**
	 * 获取当前activity
	 * @return gameActivity
	 */
	public static Activity getCurrentActivity() {
		return _gameActivity;
	}
	
	public static int getSdkPlatformCode() {
		return SDk_PLATFORM_CODE;
	}
	
	/**
	 * 判断是否调用过sdk初始化回调
	 * @return boolean
	 */
	public static boolean isSdkInt = false;
	public static boolean isSdkInt() {
		return isSdkInt;
	}
	public static void setSdkInt(boolean valueIsSdkInt) {
		isSdkInt = valueIsSdkInt;
	}

	/**
	 * 判断是否调用过sdk登录回调
	 * @return boolean
	 */
	public static boolean isSdkLogin = false;
	public static boolean isSdkLogin() {
		return isSdkLogin;
	}
	public static void setSdkLogin(boolean valueIsSdkLogin) {
		isSdkLogin = valueIsSdkLogin;
	}
	
	public static String _sid = "";
	public static String _extString = "";
	public static String _order_id = "";
	public static String _sdk_def_token = "";
	/**
	 * 获取sid
	 * @return String
	 */
	public static String getSid() {
		Log.d(TAG, "getSid calling...");
		return _sid;
	}
	
	public static void setSid(String sid){
		Log.d(TAG, "setSid = "+sid);
		_sid = sid;
	}
	
	public static void setExtString(String extString){
		_extString = extString;
	}
	
	public static String getExtString(){
		return _extString;
	}
	
	public static void setOrderId(String value_order_id){
		_order_id = value_order_id;
	}
	
	public static String getOrderId(){
		return _order_id;
	}

	public static void exitSDK() {
	}
	
	public static String getApkUrl(){
		return APK_URL;
	}
	
	public static void setApkUrl(String apk_url){
		APK_URL = apk_url;
	}
	public static void downLoadApk(String apk_url){
		setApkUrl(apk_url);
		Intent it = new Intent();
		// The target is named by a string, so renaming or moving DownloadApkAcrivity means
		// updating this string and the manifest entry together.
		it.setClassName(_gameActivity.getApplicationContext(), "base.com.zalleren.hyhero.sdkname.DownloadApkAcrivity");
		_gameActivity.startActivity(it);//需要注册清單
	}
	public static String getSdkDefToken() {
		return _sdk_def_token;
	}

	public static void setSdkDefToken(String _sdk_def_token) {
		SdkManagerBase._sdk_def_token = _sdk_def_token;
	}
	
	public static String getDeviceType(){
		return Build.MODEL;
	}
	
	public static String getDeviceOsVer(){
		// Prefixes the release string with no separator, so release "10" yields "android10".
		return "android"+Build.VERSION.RELEASE;
	}
}
