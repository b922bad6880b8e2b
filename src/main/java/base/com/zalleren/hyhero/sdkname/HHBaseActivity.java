/*
 * Base Cocos2d-x game activity that loads the herocore library, publishes itself in the static
 * instance field, and registers with SdkManager before the engine starts. It caches the alarm,
 * connectivity and power services and supplies a LuaGLSurfaceView as the GL view. A back-key
 * release becomes an SDK exit plus the native quit callback. onResume clears notifications and may
 * take a full wake lock, which onPause releases.
 */
package base.com.zalleren.hyhero.sdkname;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import base.com.zalleren.hyhero.JniCallBack;

import com.zalleren.hyhero.sdk.SdkManager;
import com.testin.agent.TestinAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HHBaseActivity extends Cocos2dxActivity{
	/**
	 * Set in onCreate. SendReceiverBase checks it to decide how to build its notification intent.
	 */
	public static HHBaseActivity instance = null;
	public static AlarmManager am = null; 
	public static ConnectivityManager conMan = null;   
	public static PowerManager.WakeLock wakeLock;
	/**
	 * onResume takes the wake lock only while this is true.
	 */
	public static Boolean is_screen_unlock = false;
	protected PowerManager powerManager;    

	 static {

	        // Runs once when the class is initialized, so herocore is loaded before any activity
	        // method runs.
	        System.loadLibrary("herocore");
	    }
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 	instance = this;
		 	if(getSystemService(Context.ALARM_SERVICE)!=null){
				am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
			}
			if(getSystemService(Context.CONNECTIVITY_SERVICE)!=null){
				conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
			}
			if(getSystemService(Context.POWER_SERVICE)!=null){
				powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);    
				wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");  
				// Not reference counted: a single release frees the lock no matter how many times
				// onResume acquired it.
				if(wakeLock!=null) wakeLock.setReferenceCounted(false);
			}
			// Registered before super.onCreate, so the SDK already has the activity while the
			// engine sets itself up.
			SdkManager.setCurrentActivity(this);
	        super.onCreate(savedInstanceState);
	        
	        TestinAgent.init(this.getContext() , "YOUR_TESTIN_APP_KEY" , "106");

	    }
	 
	 public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
	        return new LuaGLSurfaceView(this);
	    }
	 
	 @Override    
	  public boolean dispatchKeyEvent(KeyEvent event) {
	  	// Matching only the first key-up ignores the press and any auto-repeats, so one tap sends
	  	// one quit. The event still goes on to super.
	  	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
	          event.getAction() == KeyEvent.ACTION_UP) {
	  	    SdkManager.exitSDK();
	  	    JniCallBack.nativeQuitGameCallback(0, "quit game jni call");		
	  	}
	  	      return super.dispatchKeyEvent(event);
	  }	
	 
	 @Override
	 protected void onResume() {		

		super.onResume();
		
		if ( getSystemService(Context.NOTIFICATION_SERVICE)  != null ){
			NotificationManager nm =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	
			nm.cancelAll();
		}
		
		if (is_screen_unlock && wakeLock != null){
			wakeLock.acquire();
		}
		
		TestinAgent.onStart(this.getContext());
	}
	 
	 @Override
	 protected void onPause(){		
		 super.onPause();
		 
		 if (wakeLock != null){
			 wakeLock.release();
		 }
		 
		 TestinAgent.onStop(this.getContext());
		}
	 
	 @Override
	 protected void onStop(){		
		super.onStop();
	 	}

	 @Override
	 protected void onDestroy()
	 {
		 Log.e("onDestroy","============onDestroy=============");
		super.onDestroy();

		SdkManager.destory();
	 }
	 
	 @Override
	 public void onConfigurationChanged(Configuration newConfig)
	 {
		super.onConfigurationChanged(newConfig);
	 }
}
