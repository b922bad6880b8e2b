/*
 * Sends Facebook app events through one AppEventsLogger held in static fields. init must run
 * before anything is sent: every show method does nothing while the logger is null. onResume and
 * onPause only activate or deactivate the app once init has stored an activity. initParams
 * supplies the currency name and type, which only showInitiatedCheckout reads.
 */
package com.lorbevio.sdk.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookLog {
	private static AppEventsLogger logger;
	private static String gameCurrencyName;
	private static String currencyType;
	private static Activity context;

	public static void init(Activity cx){
		logger = AppEventsLogger.newLogger(cx);
		context= cx;
	}
	public static void initParams(String gameCurrencyName, String currencyType){
		FacebookLog.gameCurrencyName = gameCurrencyName;
		FacebookLog.currencyType = currencyType;
	}
	/**
	 * Called on the host's resume; with no stored activity it only logs a message.
	 */
	public static void onResume(){
		Log.d("SDK" , "onresume");
		if(context == null ){
			Log.d("SDK" , "fblog context is null");
		}
		if(context!= null){
			AppEventsLogger.activateApp(context);
		}
	}
	
	public static void onPause() {
		Log.d("SDK" , "onPause");
		if(context == null ){
			Log.d("SDK" , "fblog context is null");
		}
		if(context!= null){
			AppEventsLogger.deactivateApp(context);
		}
	}
	/**
	 * The same amount string fills both content type and content id, and the currency name from
	 * initParams goes under the item-count key. Both values stay null if initParams was never
	 * called.
	 */
	public static void showInitiatedCheckout(final String amount, final String flag){
		if(logger != null){
			Log.d("SDK" , "showInitiatedCheckout-Fackebook");
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS,gameCurrencyName);
			parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, amount);
			parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_ID, amount);
			parameters.putString( AppEventsConstants.EVENT_PARAM_CURRENCY, currencyType);
			parameters.putString(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,flag);
			logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,parameters);
		}
	}
	public static void showAchievedLevel(final String level){
		if(logger != null){
			Log.d("SDK" , "showAchievedLevel-Fackebook-level:"+level);
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL,level);
			logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,parameters);
		}
	}
	
	public static void showViewedContent(){
		if(logger != null){
			Log.d("SDK" , "showViewedContent-Fackebook");
			Bundle parameters = new Bundle();
			logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,parameters);
		}
	}
	/**
	 * Logs up to three events. Flag "1" adds a purchase with fixed Gold and USD values, and
	 * googleFlag "google" adds a spent-credits event. An added-payment-info event carrying flag as
	 * its success value is logged in every case once the logger exists. For example, flag "1" with
	 * googleFlag "google" logs all three, while flag "0" with googleFlag null logs only the last.
	 */
	public static void showPurchased(final String amount, String price, final String flag, final String googleFlag){
		if(logger != null){
			Log.d("SDK" , "showPurchased-facebook-amount:"+amount+"   price:"+price + "  flag:"+flag + " googleFlag:" + googleFlag);
			// The comparison is made on the literal, so a null flag simply skips this event.
			if("1".equals(flag)){
				Log.d("SDK" , "showPurchased-facebook-1");
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS,"Gold");//默认是 Gold 
				parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, amount);
				parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_ID, amount);
				parameters.putString( AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,parameters);
			}
			if("google".equals(googleFlag)){
				Log.d("SDK" , "showPurchased-facebook-google");
				Bundle parameters = new Bundle();
				parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, amount);
				parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_ID, amount);
				logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS,parameters);
			}
			Bundle parametersPay = new Bundle();
			parametersPay.putString(AppEventsConstants.EVENT_PARAM_SUCCESS,flag);
			logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO,parametersPay);
		}
	}
	public static void showRegistration(final String method){
		if(logger != null){
			Log.d("SDK" , "showRegistration-method:"+method);
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,method);
			logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
		}
	}
	/**
	 * Logged with no parameters, separately from the activateApp call made in onResume.
	 */
	public static void showActivatedApp(){
		if(logger != null){
			Log.d("SDK" , "showActivatedApp");
			logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
		}
	}
	
	
}
