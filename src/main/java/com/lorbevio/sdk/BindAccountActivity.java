/*
 * Shows the account-binding panel as a fullscreen window that lets outside touches through. It
 * offers binding via the platform account, Google or Facebook, plus a close button. onCreate sets
 * up Facebook, registers the screen in PopApi's shared activity list and wires the buttons. The
 * platform button hands over to BindPlatActivity and finishes this one. The Google and Facebook
 * buttons set PopApi's bind flag to 1 and start a login whose result returns through
 * onActivityResult. Tapping outside, pressing back or pressing close all finish the panel.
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
import android.widget.Button;
import android.widget.TextView;

import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookLog;

public class BindAccountActivity extends Activity {

	private Button bindPopBtn = null;
	private Button bindGgBtn = null;
	private Button bindFbBtn = null;
	private Button closeBindBtn = null;
	private TextView title = null;
	private TextView text1 = null;
	private TextView text2 = null;
	private TextView text3 = null;
	private TextView text4 = null;
	/**
	 * Holds this activity so the anonymous click listeners can start and finish it.
	 */
	private Activity bindActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With NOT_TOUCH_MODAL, touches outside the window go to the windows behind it; with the
		// watch flag below, they also reach onTouchEvent as ACTION_OUTSIDE.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// 接收窗口外的触摸事件
		getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


		setContentView(R.layout.pop_activity_bind);

		bindActivity = this;
		
		Facebook.init(this, PopApi.getFbAppPack());
		FacebookLog.init(PopApi.getGameActivity());
		
		PopApi.sharedInstance().getActivityList().add(BindAccountActivity.this);

		bindPopBtn = findViewById(R.id.bindPopBtn);
		bindGgBtn = findViewById(R.id.bindGgBtn);
		bindFbBtn = findViewById(R.id.bindFbBtn);
		closeBindBtn = findViewById(R.id.closeBindBtn);
		title = findViewById(R.id.title);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);
		text4 = findViewById(R.id.text4);
		// createFromAsset throws a RuntimeException if this font file is absent from the assets,
		// so the layout code and the asset must ship together.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/ITCAVANTGARDESTD-DEMI.OTF");
		title.setTypeface(type);
		text1.setTypeface(type);
		text2.setTypeface(type);
		text3.setTypeface(type);
		text4.setTypeface(type);

		bindPopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到平台账号绑定页面
				Intent intent = new Intent(bindActivity,
						BindPlatActivity.class);
				bindActivity.startActivity(intent);
				bindActivity.finish();
			}
		});
		
		bindGgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the login starts, so it is already in place when the
				// result comes back; LoginActivity's Google and Facebook paths never set it.
				PopApi.setIsBind(1);
				PopApi.sharedInstance().googleLogin(bindActivity);
			}
		});
		
		bindFbBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopApi.setIsBind(1);
				Facebook.login(bindActivity);
			}
		});
		
		closeBindBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bindActivity.finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		bindActivity.finish();
	}
	

	/**
	 * Every result goes to both the Google API and Facebook, in that order, with no check on
	 * requestCode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PopApi.sharedInstance().getGoogleApi()
				.onActivityResult(requestCode, resultCode, data);
		Facebook.onActivityResult(requestCode, resultCode, data);
	}
}
