/*
 * Shows a prompt that offers to bind the account now or later. onCreate makes the window
 * full-screen and non-modal with outside-touch reporting, adds it to PopApi's activity list, and
 * applies a bundled font to the title, texts and buttons. Bind now opens BindAccountActivity and
 * closes the prompt; bind later, Back or a tap outside the window only close it.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class NoticeBindActivity extends Activity {
	private Button bindNow = null;
	private Button bindLater = null;
	private TextView title = null;
	private TextView text1= null;
	private TextView text2= null;
	private TextView text3= null;

	private Activity noticebindActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setFlags with the flag as its own mask adds the bit without clearing FULLSCREEN.
		// NOT_TOUCH_MODAL lets touches outside the window reach the window behind, and
		// WATCH_OUTSIDE_TOUCH delivers them to this activity as ACTION_OUTSIDE in onTouchEvent.
		getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL); 
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_activity_noticebind);
		noticebindActivity = this;
		
		PopApi.sharedInstance().getActivityList().add(this);
		bindNow = findViewById(R.id.bindNowBtn);
		bindLater = findViewById(R.id.bindLaterBtn);
		title = findViewById(R.id.title);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);
		
        Typeface type=Typeface.createFromAsset(getAssets(), "fonts/ITCAVANTGARDESTD-DEMI.OTF");
        
		title.setTypeface(type);
		text1.setTypeface(type);
		text2.setTypeface(type);
		text3.setTypeface(type);
		bindNow.setTypeface(type);
		bindLater.setTypeface(type);
		bindNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A fresh intent is built here, so extras this prompt was started with do not
				// reach BindAccountActivity, unlike the getIntent-based navigation in the other
				// dialogs.
				Intent intent = new Intent(noticebindActivity ,
						BindAccountActivity.class);
				noticebindActivity.startActivity(intent);
				noticebindActivity.finish();

			}
		});
		
		bindLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noticebindActivity.finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		noticebindActivity.finish();
	};
	@Override  
	 public boolean onTouchEvent(MotionEvent event) {  
		   
		  // a touch outside the dialog closes it
		  switch(event.getAction()) {  
		   
		   
		  // Returning true consumes the event once the activity is finishing; every other action
		  // falls through to the default handling.
		  case MotionEvent.ACTION_OUTSIDE:  
			  finish();
		    return true;  
		    }  
		   
		  return super.onTouchEvent(event);  
		 }  
	
}
