/*
 * Shows a full-screen, dialog-style screen. Its button and the back key both send the user on to
 * BindAccountActivity, while a touch outside the window only closes it. onCreate sets the window
 * flags, adds the activity to PopApi's activity list, applies one asset font to the button and
 * three labels, and wires up the button. onBackPressed repeats the button's redirect, and
 * onTouchEvent handles the outside touch.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpdateFailyjbdActivity extends Activity{
	/**
	 * Holds this activity so the anonymous click listener can reach it, since inside the listener
	 * "this" means the listener.
	 */
	Activity updatefailActivity;
	private Button ok = null;
	private TextView text1 = null;
	private TextView text2 = null;
	private TextView text3 = null;
	private LinearLayout layout_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Not-touch-modal together with watch-outside-touch lets touches outside the
				// window reach onTouchEvent as ACTION_OUTSIDE.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.pop_updatefailyjbd_dialog);
		updatefailActivity = this;
		PopApi.sharedInstance().getActivityList().add(this);
		ok = findViewById(R.id.updatesucok);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);
		AssetManager am2 = getAssets();
		Typeface type = Typeface.createFromAsset(am2, "fonts/ITCAVANTGARDESTD-DEMI.OTF");
		Log.d("SDK", "得到字体"+type);
		ok.setTypeface(type);
		text1.setTypeface(type);
		text2.setTypeface(type);
		text3.setTypeface(type);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the intent that started this screen, so its extras travel on to
				// BindAccountActivity; setFlags replaces whatever flags it had with CLEAR_TOP
				// only.
				Intent intent = updatefailActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(updatefailActivity, BindAccountActivity.class);
				startActivity(intent);
				updatefailActivity.finish();
			}
		});
	}
	/**
	 * super is not called, so Back no longer just finishes the screen; it takes the same route as
	 * the button.
	 */
	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		Intent intent = updatefailActivity.getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(updatefailActivity, BindAccountActivity.class);
		startActivity(intent);
		updatefailActivity.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		int action = event.getAction();
		switch (action) {
		// Returns true after finishing, so the outside touch is consumed without opening
		// BindAccountActivity.
		case MotionEvent.ACTION_OUTSIDE:
			// 点击窗口外部时关闭
			finish();
			break;
		default:
			flag = super.onTouchEvent(event);
			break;
		}
		return flag;
	}
}
