/*
 * Declares the native entry points through which Java code hands SDK results (init, login, logout,
 * payment, UI and quit events) to the native engine. Each takes an int status flag and a string,
 * except nativeGameUserLoginCallback, which takes two strings and returns one. Calling any of them
 * before its native library is loaded throws UnsatisfiedLinkError.
 */
package base.com.zalleren.hyhero;

public class JniCallBack {
	
	//init callback
	public static native void nativeInitResultCallback(int flag, String extString );
	public static native void nativeLoginResultCallback(int flag, String extString );	
	public static native String nativeGameUserLoginCallback(String extString, String extData);
	public static native void nativeLogoutCallback(int flag, String extString );
	public static native void nativePayCallback(int flag, String extString );
	public static native void nativeEnterUICallback( int flag , String extString);
	public static native void nativeExitCallback( int flag , String extString);
	public static native void nativeUserCenterCallback( int flag , String extString);
	public static native void nativeFaceBookNumCallback( int flag , String extString);
	public static native void nativeFloatMenuCallback( int flag , String extString);
	public static native void nativePlatformPointChargeCallback( int flag , String extString);
	public static native void nativePhoneStatusCallback( int flag , String extString);
	public static native void nativeQuitGameCallback( int flag, String extString );
}
