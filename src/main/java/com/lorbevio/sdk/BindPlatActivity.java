/*
 * Collects a platform account name and password to bind, prefilled from the saved login, and hands
 * them to PopApi.loginPlat after setting the bind flag to 1. It uses the same fullscreen window as
 * the other panels, dismissed by an outside touch, and registers itself in PopApi's activity list.
 * Sign-up and forgot-password reuse this activity's own intent, retarget it to
 * RegisterBindActivity or ForgotPwbindDialogActivity with CLEAR_TOP, and finish this screen. Back
 * goes the same way to BindAccountActivity, so the bind screens replace one another rather than
 * stacking.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class BindPlatActivity extends Activity {
	
	private TextView forgetPasswordBtn = null;
	private Button loginBtn = null;
	private Button regBtn = null;
	private EditText loginAccount = null;
	private EditText loginPassWord = null;
	private TextView title = null;
	/**
	 * Lets the anonymous listeners start other screens from this activity and finish it.
	 */
	private Activity bindplatActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// 接收窗口外的触摸事件
		getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


		setContentView(R.layout.pop_bindplat_dialog);

		bindplatActivity = this;
		
		PopApi.sharedInstance().getActivityList().add(BindPlatActivity.this);

		regBtn = findViewById(R.id.signUpBtn);
		loginBtn = findViewById(R.id.loginInBtn);
		forgetPasswordBtn = findViewById(R.id.forgot_password_text);
		loginAccount = findViewById(R.id.login_text_account);
		loginPassWord = findViewById(R.id.login_text_pw);
		title = findViewById(R.id.title);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/ITCAVANTGARDESTD-DEMI.OTF");
		Log.d("SDK", "得到字体" + type);
		regBtn.setTypeface(type);
		loginBtn.setTypeface(type);
		title.setTypeface(type);

		String oldUserName = PreferenceUtil.getString(
				PopApi.getGameContext(), "popusername");
		String oldPassWord = PreferenceUtil.getString(
				PopApi.getGameContext(), "popuserpwd");

		// Both stored values must be non-null; with only one of them saved, both fields stay
		// empty.
		if (oldPassWord != null && oldUserName != null) {
			loginAccount.setText(oldUserName);
			loginPassWord.setText(oldPassWord);
		}

		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到注册页面
				Intent intent = bindplatActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(bindplatActivity, RegisterBindActivity.class);
				startActivity(intent);
				bindplatActivity.finish();
			}
		});

		// 登录的点击
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginAccountVal = loginAccount.getText().toString();
				String loginPassWordVal = loginPassWord.getText().toString();
				// When StringUtil.isNull flags either field, a toast is shown and nothing is sent.
				if (StringUtil.isNull(loginAccountVal)) {
					UiUtil.showToast(bindplatActivity,
							"The user's name cannot be empty！");
					return;
				}
				if (StringUtil.isNull(loginPassWordVal)) {
					UiUtil.showToast(bindplatActivity,
							"The password cannot be empty！");
					return;
				}
				// Marks the following platform login as a bind, which is the one difference from
				// LoginActivity's login button handler.
				PopApi.setIsBind(1);
				PopApi.sharedInstance().loginPlat(bindplatActivity,
						loginAccountVal, loginPassWordVal);
			}
		});

		// 忘记密码的点击
		forgetPasswordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = bindplatActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(bindplatActivity, ForgotPwbindDialogActivity.class);
				startActivity(intent);
				bindplatActivity.finish();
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
		// Back does not just close this screen. It rebuilds the incoming intent to reopen
		// BindAccountActivity, clearing anything above it if that activity is still in the task.
		Intent intent = bindplatActivity.getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(bindplatActivity, BindAccountActivity.class);
		startActivity(intent);
		bindplatActivity.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
