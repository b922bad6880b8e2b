/*
 * Runs a game's account login from one shared object, keeping its state in static fields and one
 * instance created on first use. init must run first: it stores the game context, creates the
 * GoogleApi helper and builds the device code from the IMEI and the wlan0 MAC address. autoLogin
 * reads the last successful channel from preferences and replays it as a guest, email, Google or
 * Facebook login. Each login method sends a signed request to a server whose base URL comes from
 * manifest meta-data, and on success calls LoginListener, or BindListener for status 2, and closes
 * the screens held in activityList. The isBind flag, set before a request, decides whether the
 * device code is sent along.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorbevio.sdk.bean.AccountSession;
import com.lorbevio.sdk.bean.AccountSession.USER_CHAN;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.google.GoogleApi;
import com.lorbevio.sdk.ui.MD5Util;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.HttpConnection;
import com.lorbevio.sdk.util.HttpConnection.CallbackListener;
import com.lorbevio.sdk.util.JsonUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PopApi {
	
	private static Context callFbContext;
	private static Context loginContext;
	/**
	 * Set only by the first init call; later init calls keep the first value. It is used for
	 * preferences and for starting the login and bind screens, and getGameActivity casts it to
	 * Activity.
	 */
	private static Context gameContext;
	public static String gameAccount = "";
	/**
	 * Static so that every callback, and sharedInstance().getLoginListener(), sees the listener
	 * most recently passed to autoLogin, initLogin, initBind or guestLogin.
	 */
	private static LoginListener loginListener;
	private static BindListener bindListener;
	private static PopApi instance;//单例
  	/**
  	 * Screens that exitPopSDK finishes together. This class only reads it; callers add to it
  	 * through getActivityList. LinkedList has no locking, so adding and iterating belong on one
  	 * thread.
  	 */
  	private static List<Activity> activityList = new LinkedList<Activity>();
  	/**
  	 * Set by init and passed to Facebook.init when autoLogin replays a Facebook login.
  	 */
  	private static String FB_APP_PACK = "";
    /**
     * Stays 20 until init replaces it. It is sent as game_id and is part of the guest-login
     * signature.
     */
    private int gameId = 20;
    /**
     * guestLogin uses its own parameter of this name, not this field.
     */
    private int serverId = 1;
    /**
     * MD5 of IMEI plus MAC, built in init and sent as the "code" parameter.
     */
    private String code = "";
    /**
     * The same IMEI plus MAC text before hashing. guestLogin only checks whether it is empty, to
     * choose between a guest login and a Google sign-in.
     */
    private String unsignedCode = "";
    //判断是否绑定
    private boolean bindStatus = true;
    public static final String SDK_TAG = "SDK";
    
    /**
     * Meta-data key that getDomain reads from the manifest. Its value is the server base, which is
     * passed to HttpConnection together with one of the endpoint paths below.
     */
    public static final String POP_URL = "POP_URL";
    public static final String POP_VERSION = "1.0";
    /**
     * Created once in init, so googleLogin needs init to have run.
     */
    private GoogleApi googleApi;
    /**
     * Null until setIsBind is called. loginPlat, regPlat, googleLoginPlat and facebookLoginPlat
     * unbox it with intValue, so it must hold a value before they run; autoLogin sets it to 0.
     * When it is 1, those requests also carry the device code.
     */
    private static Integer isBind = null;
    
  //POP SERVER URL 
  	public static final String POP_REG_URL = "/api/member/register";
  	/**
  	 * Each path is appended to the base URL from getDomain.
  	 */
  	public static final String POP_GUEST_LOGIN_URL = "/api/member/temp_account_login";
  	public static final String POP_LOGIN_URL = "/api/member/login";
  	public static final String POP_FORGET_PW_URL = "/api/member/forget_password";
  	public static final String POP_BINDING_ACCOUNT_URL = "/api/member/binding_account";
  	public static final String POP_FACEBOOK_LOGIN_URL = "/api/member/facebook_login";
  	public static final String POP_GOOGLE_LOGIN_URL = "/api/member/google_login";
    
    /**
     * Appended last to each request's signature string before the MD5 hash, so it has to match the
     * value the server uses to check "sign".
     */
    private static final String POP_KEY = "YOUR_POP_KEY";
	
    //是否绑定
    public boolean isBindStatus() {
		return bindStatus;
	}
    
    public void setBindStatus(boolean bindStatus) {
		this.bindStatus = bindStatus;
	}
    

	public static String getFbAppPack() {
		return FB_APP_PACK;
	}
	
	public static Context getLoginContext() {
		return loginContext;
	}
	
	public GoogleApi getGoogleApi() {
		return googleApi;
	}


	public static void setLoginContext(Context loginContext_) {
		loginContext = loginContext_;
	}

	public static Context getCallFbContext() {
		return callFbContext;
	}

	public static void setCallFbContext(Context callFbContext_) {
		callFbContext = callFbContext_;
	}
    
    public static Context getGameContext(){
    	return gameContext;
    }
    
    /**
     * Throws ClassCastException if init was given a Context that is not an Activity.
     */
    public static Activity getGameActivity(){
    	return (Activity) gameContext;
    }
    
    /**
     * Returns the live list itself, so additions by callers are the same entries that exitPopSDK
     * walks.
     */
    public List<Activity> getActivityList(){
    	return activityList;
    }
    
    public LoginListener getLoginListener() {
		return loginListener;
	}
    
    public BindListener getBindListener() {
		return bindListener;
	}
    
    public void setBindListener(BindListener bindListenerParam) {
    	bindListener = bindListenerParam;
	}
    
    /**
     * Boxed, so it returns null if setIsBind has not been called yet.
     */
    public Integer getIsBind() {
		return isBind;
	}
    
    public static void setIsBind(Integer isBind_) {
		isBind = isBind_;
	}
    
	/**
	 * Check-then-create runs without locking, so it relies on first access coming from a single
	 * thread.
	 */
	public static PopApi sharedInstance(){  
      if(instance == null) {  
    	  	Log.i(SDK_TAG , "popapi instance is null ");
            instance = new PopApi();  
        }  
        return instance;  
    }  
    
	/**
	 * Private, so the only way to get an instance is sharedInstance.
	 */
	private PopApi(){
		
	}
    
    /**
     * Overwrites gameId and FB_APP_PACK on every call, but sets gameContext and googleApi only
     * once. It rebuilds code and unsignedCode each time and returns this so it can be chained, as
     * in sharedInstance().init(...).
     */
    public PopApi init(Context _context, String fbAppPack, String imei, int gameId_){
    	Log.e(SDK_TAG , "popapi init");
    	 gameId = gameId_;
    	 if(gameContext == null){
       	 	gameContext = _context;
       	 }
    	 if(googleApi == null){
    		 googleApi = new GoogleApi();
    	 }
		 FB_APP_PACK = fbAppPack;
		 // A null IMEI, or the literal text "null", adds nothing to the device code.
		 String imeiForSign = StringUtil.isNull(imei) || "null".equals(imei) ? "" : imei;
		 Log.i(SDK_TAG , "初始化popapi-imei="+imei);
		 
        String macAddr = "";
        String str = "";
        Process pp = null;
        try {
			// Reads the wlan0 hardware address by running cat on its sysfs file through a shell
			// process.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        InputStreamReader ir = new InputStreamReader(pp.getInputStream());
        LineNumberReader input = new LineNumberReader(ir);
        // Reads until readLine returns null; macAddr keeps the last non-null line, trimmed.
        while(str != null){
            try {
				str = input.readLine();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            if(str != null)
                macAddr = str.trim();
        }
        try {
			input.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        // Ends the child process once its output has been read and the reader closed.
        pp.destroy();
        Log.i(SDK_TAG , "初始化popapi-mac="+macAddr);
        macAddr = StringUtil.isNull(macAddr) || "null".equals(macAddr) ? "" : macAddr;
		// Example: IMEI "123" and MAC "aa:bb" give unsignedCode "123aa:bb" and code =
		// MD5("123aa:bb"). When both are missing, unsignedCode is empty and guestLogin switches to
		// Google sign-in.
		code = MD5Util.getMD5(imeiForSign + macAddr);
		unsignedCode = imeiForSign + macAddr;
        return this;
    }
     
    
    /**
     * Chooses the channel stored under "lastLoginPlat". Empty or AUTOLOGIN goes to guestLogin.
     * PLAT replays the saved email and password through loginPlat. GOOGLE starts googleLogin,
     * FACEBOOK starts the Facebook login, and any other value falls back to guestLogin. isBind is
     * reset to 0 first, so no replay sends the device code. Only the guest path uses _serverId.
     */
    public void autoLogin(Context context, int _serverId,LoginListener loginListener_){
    		setIsBind(0);
    		loginListener = loginListener_;
    		String lastLoginPlat = PreferenceUtil.getString(getGameContext(), "lastLoginPlat");
    		Log.i(SDK_TAG , "getLastLoginPlat" + lastLoginPlat);
			if(StringUtil.isNull(lastLoginPlat) || 
					lastLoginPlat.equals(USER_CHAN.AUTOLOGIN.getName())){
				guestLogin(context, _serverId, loginListener_);
			} else if (lastLoginPlat.equals(USER_CHAN.PLAT.getName())) {
				setIsBind(0);
				String oldUserName = PreferenceUtil.getString(getGameContext(), "popusername");
				String oldPassWord = PreferenceUtil.getString(getGameContext(), "popuserpwd");
				sharedInstance().loginPlat(context, oldUserName, oldPassWord);
			} else if (lastLoginPlat.equals(USER_CHAN.GOOGLE.getName())) {
				setIsBind(0);
				sharedInstance().googleLogin(context);
			} else if (lastLoginPlat.equals(USER_CHAN.FACEBOOK.getName())) {
				// The Facebook SDK and its logger are set up with the package from init and the
				// game activity before login is started.
				Facebook.init(context, getFbAppPack());
			    FacebookLog.init(getGameActivity());
				setIsBind(0);
				Facebook.login(context);
			} else {
				guestLogin(context, _serverId, loginListener_);
			}
    }
    
    
    /**
     * Opens the login screen from gameContext, so init must already have run. The listener is
     * stored first so the screen's result can reach it.
     */
    public void initLogin(LoginListener loginListener_){
    	loginListener = loginListener_;
    	Intent intent = new Intent(PopApi.gameContext, LoginDialogActivity.class);
		PopApi.gameContext.startActivity(intent);
    }
    
    /**
     * Stores a LoginListener, not a BindListener. Status-2 bind replies go to bindListener, which
     * has to be set separately through setBindListener.
     */
    public void initBind(LoginListener loginListener_){
    	loginListener = loginListener_;
    	Intent intent = new Intent(PopApi.gameContext, BindAccountActivity.class);
		PopApi.gameContext.startActivity(intent);
    }
    
    /**
     * Sends the device code with game and server ids. Failures only log and toast; loginListener
     * is called on success only.
     */
    public void guestLogin(final Context context, int serverId, LoginListener loginListener_){
    	Log.i(SDK_TAG ,"开始自动登录"+"gameId="+gameId+" | serverId="+serverId);
    	ProcessDialogUi.show(context);
        loginListener = loginListener_;
        Boolean needWindow = false;
        // An empty unsignedCode means neither IMEI nor MAC was found, so the device cannot be
        // identified for a guest account.
        if(StringUtil.isNull(unsignedCode)){
        	needWindow = true;
        }
        if(!needWindow){
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("code", code);
			paramMap.put("game_id", gameId);
			paramMap.put("server_id", serverId);
			// Unix time in seconds, the same value that goes into the signature.
			paramMap.put("timestamp", System.currentTimeMillis() / 1000);
			
			// Fields are joined with no separators, in this order. Example: code "ab12", gameId
			// 20, serverId 1, timestamp 1000 give "ab122011000" followed by POP_KEY, which is then
			// hashed.
			String signStr = code + gameId + serverId + paramMap.get("timestamp") + POP_KEY;
			String sign = MD5Util.getMD5(signStr);
			paramMap.put("sign", sign);
			
			// The callback compares the body with "fail" to spot a transport failure before it
			// parses JSON.
			new HttpConnection().create(1, getDomain(context), POP_GUEST_LOGIN_URL, paramMap, new CallbackListener() {
				
				@Override
				public void callBack(String json) {
					ProcessDialogUi.hide();
					Log.i(SDK_TAG ,"guestlogin json"+json);
					AccountSession accountSession = new AccountSession();
					if(json.equals("fail")){
						UiUtil.showToast(context, "Network anomaly");
						
					}else{
						// Both status and isBound are cast straight to Integer, so the reply must
						// carry them as JSON integers.
						Map<String, Object> result = JsonUtil.toMapObject(json);
						//状态1:成功
						int status = (Integer)result.get("status");
						int isBound = (Integer)result.get("isBound");
						if (status == 1) {
							String userName = result.get("game_account").toString();
							accountSession.setUserName(userName);
							accountSession.setUserChan(USER_CHAN.AUTOLOGIN.getName());
							accountSession.setIsBound(isBound);
							// The listener is notified before the channel is saved and before the
							// SDK screens are closed.
							PopApi.loginListener.onLoginFinished(accountSession);
							saveNextTimeAutoLogin(USER_CHAN.AUTOLOGIN.getName());
							UiUtil.showToast(context, userName + ", welcome to LorbeVio game!");
							// After the screens close, an unbound guest gets bindStatus false.
							// NoticeBindActivity is then shown at most once per calendar day, as
							// isNotice decides.
							PopApi.exitPopSDK();
							if(isBound == 0){
								bindStatus = false;
								if(PopApi.this.isNotice()){
									Intent intent = new Intent(context, NoticeBindActivity.class);
									context.startActivity(intent);
								}
							}
						}else if (status == -1) {
							Log.i(SDK_TAG ,"自动登录失败，机器码为空"+status);
							UiUtil.showToast(context,"Login failed:"+status);
						}else if (status == -2) {
							Log.i(SDK_TAG ,"自动登录失败，游戏id为空"+status);
							UiUtil.showToast(context,"Login failed:"+status);
						}else if (status == -3) {
							Log.i(SDK_TAG ,"自动登录失败，服务器id为空"+status);
							UiUtil.showToast(context,"Login failed:"+status);
						}else if (status == -4) {
							Log.i(SDK_TAG ,"自动登录失败，时间戳为空"+status);
							UiUtil.showToast(context,"Login failed:"+status);
						}else if (status == -5) {
							Log.i(SDK_TAG ,"自动登录失败，签名错误"+status);
							UiUtil.showToast(context,"Login failed:"+status);
						}else {
							Log.i(SDK_TAG ,"Unknown Error.error_code=" + status);
							UiUtil.showToast(context,"Login failed:"+status);
						}
					}
				}
			});
		} else {
			//机器码为空时改用google登录
			setIsBind(0);
			// The fallback uses gameContext, not the context passed in.
			sharedInstance().googleLogin(PopApi.getGameContext());
		}
    }
    
    /**
     * Email and password login. The signature covers email, password, timestamp and key, but not
     * the device code even when it is sent.
     */
    public void loginPlat(final Context context,final String userName,final String userPwd){
    	Log.d(SDK_TAG ,"loginPlat...userName");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		String sign = "";
		String signStr = "";
		// With isBind 1 the device code goes along as "code"; otherwise it is left out.
		if(isBind.intValue() == 1){
			paramMap.put("code", code);
			
		}
		paramMap.put("game_id", gameId);
		paramMap.put("email", userName);
		paramMap.put("password", userPwd);
		paramMap.put("timestamp", System.currentTimeMillis() / 1000);
		signStr = userName + userPwd + paramMap.get("timestamp") + POP_KEY;
		sign = MD5Util.getMD5(signStr);
		paramMap.put("sign", sign);
		Log.d(SDK_TAG ,"paramMap-"+paramMap.keySet());
		
		ProcessDialogUi.show(context);
		new HttpConnection().create(1, getDomain(context), POP_LOGIN_URL, paramMap, new CallbackListener() {
			
			@Override
			public void callBack(String json) {
				Log.d(SDK_TAG ,json);
				ProcessDialogUi.hide();
				if(json.equals("fail")){
					UiUtil.showToast(context, "Network anomaly");
					
				}else{
					 Map<String, Object> result = JsonUtil.toMapObject(json);
					 //状态1:成功 2:更新成功 
					 int status = (Integer)result.get("status");
					 AccountSession accountSession = new AccountSession();
					 // Status 1 saves the email and password, as typed, in preferences so that
					 // autoLogin's PLAT branch can replay them.
					 if (status == 1) {
						 bindStatus = true;
						 accountSession.setUserName("" + result.get("game_account"));
						 accountSession.setUserChan(USER_CHAN.PLAT.getName());
							//存储最后一次登陆的邮箱，密码
						 PreferenceUtil.putString(gameContext, "popusername", userName);
						 PreferenceUtil.putString(gameContext, "popuserpwd", userPwd);
						 loginListener.onLoginFinished(accountSession);
						 saveNextTimeAutoLogin(USER_CHAN.PLAT.getName());
						 UiUtil.showToast(context, userName + ", welcome to LorbeVio game!");
						 PopApi.loginEnd(context);
					 } else if (status == 2){
						 bindStatus = true;
						 bindListener.onBindFinished(accountSession);
						 PreferenceUtil.putString(gameContext, "popusername", userName);
						 PreferenceUtil.putString(gameContext, "popuserpwd", userPwd);
						 saveNextTimeAutoLogin(USER_CHAN.PLAT.getName());
						 UiUtil.showToast(context, userName + ", welcome to LorbeVio game!");
						 PopApi.loginEnd(context);
						 PopApi.exitPopSDK();
						 Intent intent = new Intent(context, UpdateSucActivity.class);
						 context.startActivity(intent);
					 }else if (status == -11) {
						 PopApi.exitPopSDK();
						 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
						 context.startActivity(intent);
						 UiUtil.showToast(context, "Unknown Error.error_code="+status);
					 }else if (status == -12) {
						 PopApi.exitPopSDK();
						 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
						 context.startActivity(intent);
						 UiUtil.showToast(context, "Unknown Error.error_code="+status);
					 }else if (status == -13) {
						 PopApi.exitPopSDK();
						 Intent intent = new Intent(context, UpdateFailActivity.class);
						 context.startActivity(intent);
						 UiUtil.showToast(context, "Unknown Error.error_code="+status);
					 } else if(status == -1){
				     		UiUtil.showToast(context, "please input email address");
				     } else if(status == -2){
				     		UiUtil.showToast(context, "please input password");
				     }else if (status == -3) {
						UiUtil.showToast(context, "Unknown Error.error_code=" + status);
					} else if (status == -4) {
						UiUtil.showToast(context, "please input your email address again");
					} else if (status == -5) {
						UiUtil.showToast(context, "please input your password again");
					} else {
						UiUtil.showToast(context, "Unknown Error.error_code="+status);
					}
				}
			}
		});
    }
    
    public void regPlat(final Context context,final String userName,final String userPwd){
    	Map<String, Object> paramMap = new HashMap<String, Object>();
    		String sign = "";
    		String signStr = "";
	    	signStr = userName+userPwd+POP_KEY;
	    	sign = MD5Util.getMD5(signStr);
		// The device code is added only when isBind is 1. It is not part of the signature.
		if(isBind.intValue() == 1){
			paramMap.put("code", code);
		}
	    	paramMap.put("game_id", gameId);
	    	paramMap.put("email", userName);
	    	paramMap.put("password", userPwd);
	    	paramMap.put("sign", sign);
	    	ProcessDialogUi.show(context);
	    	Log.d(SDK_TAG ,"paramMap-"+paramMap.keySet());
	    	new HttpConnection().create(1, getDomain(context), POP_REG_URL, paramMap, new CallbackListener() {
				@Override
				public void callBack(String json) {
					 ProcessDialogUi.hide();
					 if(json.equals("fail")){
						 UiUtil.showToast(context, "Network anomaly");
					 } else {
						 Map<String, Object> result = JsonUtil.toMapObject(json);
						 //状态1:成功  2更新成功
						 int status = (Integer)result.get("status");
						 AccountSession accountSession = new AccountSession();
						 // Here the channel is saved before the listener is called, the reverse of
						 // the order in loginPlat.
						 if (status == 1) {
							 bindStatus = true;
							 accountSession.setUserChan(USER_CHAN.PLAT.getName());
							 accountSession.setUserName("" + result.get("game_account"));
							 PreferenceUtil.putString(gameContext, "popusername", userName);
							 PreferenceUtil.putString(gameContext, "popuserpwd", userPwd);
							 saveNextTimeAutoLogin(USER_CHAN.PLAT.getName());
							 loginListener.onLoginFinished(accountSession);
							 UiUtil.showToast(context, userName + ", welcome to LorbeVio game!");
							 PopApi.loginEnd(context);
						 } else if(status == -1){
						     		UiUtil.showToast(context, "please input email address");
						 	 } else if (status == 2){
						 		 bindStatus = true;
						 		 bindListener.onBindFinished(accountSession);
						 		 PreferenceUtil.putString(gameContext, "popusername", userName);
							 PreferenceUtil.putString(gameContext, "popuserpwd", userPwd);
							 saveNextTimeAutoLogin(USER_CHAN.PLAT.getName());
							 UiUtil.showToast(context, userName + ", welcome to LorbeVio game!");
							 PopApi.loginEnd(context);
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateSucActivity.class);
							 context.startActivity(intent);
						 } else if (status == -11) {
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
							 context.startActivity(intent);
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						 } else if (status == -12) {
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
							 context.startActivity(intent);
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						 } else if (status == -13) {
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateFailActivity.class);
							 context.startActivity(intent);
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						 } else if (status == -2) {
							 UiUtil.showToast(context, "please input password");
						 } else if (status == -3) {
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						 } else if (status == -4) {
							 // -4 means the email is already registered, so the toast points the
							 // user to login.
							 UiUtil.showToast(context, "This email is valid, please login straightly.");
						 } else if (status == -5) {
							 UiUtil.showToast(context, "please input right email address");
						 } else if (status == -6) {
							 UiUtil.showToast(context, "please use other email address to register");
						 } else if (status == -7) {
							 UiUtil.showToast(context, "please input at least 6 characters password");
						 } else {
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						 }
					 }
				}
			});
    }
    
  
    public void forgetPwPlat(final Context context,final String email){
    		Map<String, Object> paramMap = new HashMap<String, Object>();
    		String sign = "";
	    	String signStr = "";
	    	signStr = email + POP_KEY;
	    	sign = MD5Util.getMD5(signStr);
	    	paramMap.put("email", email);
	    	paramMap.put("sign", sign);
	    	ProcessDialogUi.show(context);
	    	new HttpConnection().create(1, getDomain(context), POP_FORGET_PW_URL, paramMap, new CallbackListener() {
				@Override
				public void callBack(String json) {
					ProcessDialogUi.hide();
					 if(json.equals("fail")){
						 UiUtil.showToast(context, "Network anomaly");
					 } else {
						 	// This reply is a bare integer, not JSON. Any body other than "fail"
						 	// must parse with Integer.parseInt, or it throws
						 	// NumberFormatException.
						 	int status = Integer.parseInt(json);
						 	if (status == 1) {
						 		UiUtil.showToast(context, "please check the email through your email box!");
							 }else if(status == -1){
							 	UiUtil.showToast(context, "please input the email address you have registered");
							 }else if (status == -2) {
								 UiUtil.showToast(context, "please input your email address again");
							 } else if (status == -3) {
								 UiUtil.showToast(context, "Unknown Error.error_code="+status);
							 } else if (status == -4) {
								 UiUtil.showToast(context, "fail to sent email, please try again or contact customer service");
							 } else {
								 UiUtil.showToast(context, "Unknown Error.error_code="+status);
							 }
					 }
				}
			});
    }
    
    public void googleLoginPlat(final Context context, final String email, final String googleUid){
    	    			Map<String, Object> paramMap = new HashMap<String, Object>();
    			    		String sign = "";
    				    	String signStr = "";
    					    long time = System.currentTimeMillis() / 1000;
    				    	signStr = googleUid + email + time + POP_KEY;
    				    	sign = MD5Util.getMD5(signStr);
    				    	if(isBind.intValue() == 1){
    				    		paramMap.put("code", code);
    				    	}
    				    	paramMap.put("game_id", gameId);
    				    	paramMap.put("id", googleUid);
    				    	paramMap.put("email", email);
    				    	paramMap.put("timestamp", time);
    				    	paramMap.put("sign", sign);
    				    	
    				    	Log.d(SDK_TAG ,"paramMap:"+paramMap);
    				    	ProcessDialogUi.show(context);
    				    	new HttpConnection().create(1, getDomain(context), POP_GOOGLE_LOGIN_URL, paramMap, new CallbackListener() {
    				    		@Override
    			    			public void callBack(String json) {
    			    				Log.d(SDK_TAG ,"json:"+json);
    			    				ProcessDialogUi.hide();
    			    				if(json.equals("fail")){
    			    					UiUtil.showToast(context, "Network anomaly");
    			    				} else {
    			    					Map<String, Object> result = JsonUtil.toMapObject(json);
    			    					int status = (Integer)result.get("status");
    			    			    	AccountSession accountSession = new AccountSession();
    			    					if (status == 1) {
    			    						bindStatus = true;
    			    						accountSession.setUserName(""+result.get("game_account"));
    			    						accountSession.setUserChan(USER_CHAN.GOOGLE.getName());
    			    						Log.d(SDK_TAG ,"begin loginlistener");
    			    						// Reads the same static listener through
    			    						// sharedInstance().
    			    						sharedInstance().getLoginListener().onLoginFinished(accountSession);
    			    						Log.d(SDK_TAG ,"begin loginEnd");
    			    						saveNextTimeAutoLogin(USER_CHAN.GOOGLE.getName());
    			    						UiUtil.showToast(context, email + ", welcome to LorbeVio game!");
    			    						PopApi.loginEnd(context);
    			    					} else if (status == 2){
    			    						// For Google there are no credentials to store, so
    			    						// only the channel is saved before the bind callback.
    			    						bindStatus = true;
     			    						bindListener.onBindFinished(accountSession);
     			    						saveNextTimeAutoLogin(USER_CHAN.GOOGLE.getName());
     			    						UiUtil.showToast(context, email + ", welcome to LorbeVio game!");
     			    						PopApi.loginEnd(context);
     			    						PopApi.exitPopSDK();
     			    						Intent intent = new Intent(context, UpdateSucActivity.class);
     			    						context.startActivity(intent);
    			    					} else if (status == -11) {
    			    						 PopApi.exitPopSDK();
    			    						 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
    			    						 context.startActivity(intent);
    			    						 UiUtil.showToast(context, "Unknown Error.error_code="+status);
    			    					} else if (status == -12) {
    			    						 PopApi.exitPopSDK();
    			    						 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
    			    						 context.startActivity(intent);
    			    						 UiUtil.showToast(context, "Unknown Error.error_code="+status);
    			    					} else if (status == -13) {
    			    						 PopApi.exitPopSDK();
    			    						 Intent intent = new Intent(context, UpdateFailActivity.class);
    			    						 context.startActivity(intent);
    			    						 UiUtil.showToast(context, "Unknown Error.error_code="+status);
    			    					} else if(status == -1){
    			    						UiUtil.showToast(context, "The email is empty");
    			    					} else if(status == -2){
    			    						UiUtil.showToast(context, "Email format error");
    			    					} else if(status == -3){
    			    						UiUtil.showToast(context, "Unknown Error.error_code=" + status);
    			    					} else {
    			    						UiUtil.showToast(context, "Unknown Error.error_code=" + status);
    			    					}
    			    				}
    			    			}
    			    		});
    }
	
    /**
     * Sends a Facebook id as "fbid". The signature is fbUid + time + key. Example: "f9" and 1000
     * give "f91000" followed by POP_KEY.
     */
    public void facebookLoginPlat(final Context context, final String fbUid){
    		Map<String, Object> paramMap = new HashMap<String, Object>();
    			String sign = "";
    			String signStr = "";
    			long time = System.currentTimeMillis() / 1000;
    			signStr = fbUid + time + POP_KEY;
    			sign = MD5Util.getMD5(signStr);
    			if(isBind.intValue() == 1){
    				paramMap.put("code", code);
		    	}
	    	paramMap.put("game_id", gameId);
	    	paramMap.put("fbid", fbUid);
	    	paramMap.put("timestamp", time);
	    	paramMap.put("sign", sign);
	    	ProcessDialogUi.show(context);
	    	
	    	new HttpConnection().create(1, getDomain(context), POP_FACEBOOK_LOGIN_URL, paramMap, new CallbackListener() {
				@Override
				public void callBack(String json) {
					ProcessDialogUi.hide();
					if(json.equals("fail")){
						UiUtil.showToast(context, "Network anomaly");
					} else {
						Map<String, Object> result = JsonUtil.toMapObject(json);
						Log.d(SDK_TAG ,"json:"+json);
						int status = (Integer)result.get("status");
				    	AccountSession accountSession = new AccountSession();
						if (status == 1) {
							bindStatus = true;
							accountSession.setUserName(""+result.get("game_account"));
							accountSession.setUserChan(USER_CHAN.FACEBOOK.getName());
							sharedInstance().getLoginListener().onLoginFinished(accountSession);
							saveNextTimeAutoLogin(USER_CHAN.FACEBOOK.getName());
							// The welcome toast shows the Facebook id, since no name or email is
							// sent in this exchange.
							UiUtil.showToast(context, fbUid+", welcome to LorbeVio game!");
							PopApi.loginEnd(context);
						} else if (status == 2){
							bindStatus = true;
 							bindListener.onBindFinished(accountSession);
 							saveNextTimeAutoLogin(USER_CHAN.FACEBOOK.getName());
 							UiUtil.showToast(context, fbUid + ", welcome to LorbeVio game!");
 							PopApi.loginEnd(context);
 							PopApi.exitPopSDK();
 							Intent intent = new Intent(context, UpdateSucActivity.class);
 							context.startActivity(intent);
						} else if (status == -11) {
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
							 context.startActivity(intent);
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						} else if (status == -12) {
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateFailyjbdActivity.class);
							 context.startActivity(intent);
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						} else if (status == -13) {
							 PopApi.exitPopSDK();
							 Intent intent = new Intent(context, UpdateFailActivity.class);
							 context.startActivity(intent);
							 UiUtil.showToast(context, "Unknown Error.error_code="+status);
						} else if(status == -1){
							UiUtil.showToast(context, "The user id is empty");
						} else {
							UiUtil.showToast(context, "Unknown Error.error_code=" + status);
						}
					}
				}
			});
    }
    
    
    /**
     * Shows the progress dialog and hands context to GoogleApi before starting it; sign-in
     * continues inside GoogleApi. It needs init to have created googleApi.
     */
    public void googleLogin(Context context){
    		ProcessDialogUi.show(context);
    		googleApi.setCallingContext(context);
    		googleApi.init();
    }
    
    /**
	 * 回调接口
	 */

	public interface LoginListener {
		/**
		 * 请求完成
		 * 
		 * @param accountSession
		 */
		public void onLoginFinished(AccountSession accountSession);
	}
	
	/**
	 * Finishes every non-null activity in activityList without removing it, so finished entries
	 * stay unless removed elsewhere. The whole loop sits inside one try, so an exception from one
	 * finish skips the rest.
	 */
	public static void exitPopSDK() { 
		try {  
			if (activityList != null) {
				for (Activity activity : activityList) {
					if(activity!=null){
						activity.finish();
					}
                }
			}
        } catch (Exception e) {  
        	e.printStackTrace();
        }
    }

	
	/**
	 * Ignores context and only closes the SDK screens.
	 */
	public static void loginEnd(Context context){
		PopApi.exitPopSDK();
	}
	
	
	/**
	 * Returns the app's own ApplicationInfo with meta-data loaded, or null after printing the
	 * NameNotFoundException.
	 */
	public static ApplicationInfo getInfo(Context context){
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	
	/**
	 * Returns the POP_URL meta-data string. It returns null when info is null, and
	 * Bundle.getString returns null when the key is absent or not a string.
	 */
	public static String getDomain(Context context) {
		ApplicationInfo info = getInfo(context);
		String domain = null;
		if (info != null) {
			domain = info.metaData.getString(POP_URL);
		}
		return domain;
	}
	

	public static String getVersion() {
		return POP_VERSION;
	}
	
	/**
	 * Returns true at most once per calendar day and then stores today's date. It also returns
	 * true when nothing is stored. A stored date of today, or one after today, gives false.
	 */
	private boolean isNotice() {
		String lastNotice = PreferenceUtil.getString(getGameContext(), "lastNotice");
		Date date = new Date();
		// Uses the default time zone, so "today" follows the device clock and zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = sdf.format(date);
		Log.d(SDK_TAG, "lastNotice:"+lastNotice);
		Log.d(SDK_TAG, "nowDate:"+nowDate);
		boolean flag = false;
		if(!"".equals(lastNotice) && lastNotice != null){
			Date last = null;
			Date now = null;
			try {
				last = sdf.parse(lastNotice);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				// Parsing the formatted string again gives midnight today, so before() compares
				// whole days only, not times.
				now = sdf.parse(nowDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(last.before(now)){
				flag = true;
				PreferenceUtil.putString(getGameContext(), "lastNotice", nowDate);
			}
			
		} else {
			flag = true;
			PreferenceUtil.putString(getGameContext(), "lastNotice", nowDate);
		}
		return flag;
	}
	
	/**
	 * Writes the channel name under the key that autoLogin reads on the next start.
	 */
	private void saveNextTimeAutoLogin(String chan) {
		PreferenceUtil.putString(getGameContext(), "lastLoginPlat", chan);
	}
}
