/*
 * Login screen: a fullscreen form for the platform account, plus Google and Facebook buttons and a
 * register link. onCreate sets up Facebook, registers itself in PopApi's activity list and as the
 * login context, and prefills the saved name and password. Login validates both fields and calls
 * PopApi.loginPlat without setting the bind flag. Results from other activities go to the Google
 * API and Facebook through onActivityResult. Unlike the bind panels, it is not touch-non-modal and
 * back does not close it; back asks whether to log out and, on confirm, ends the game and the
 * process.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class LoginActivity extends Activity {

	private Button loginGoogleBtn = null;
	private Button loginFacebookBtn = null;
	private Button forgetPasswordBtn= null;
	private Button loginBtn = null;
	private Button regBtn = null;
	private EditText loginAccount = null;
	private EditText loginPassWord = null;
	private Activity loginActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d("SDK", "onCreate");

		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.pop_activity_login);

		loginActivity = this;

		Facebook.init(this, PopApi.getFbAppPack());
		FacebookLog.init(PopApi.getGameActivity());
		
		PopApi.sharedInstance().getActivityList().add(LoginActivity.this);
		PopApi.setLoginContext(loginActivity);

		regBtn = findViewById(R.id.reg_tv);
		loginGoogleBtn = findViewById(R.id.login_google_btn);
		loginFacebookBtn = findViewById(R.id.login_facebook_btn);
		loginBtn = findViewById(R.id.login_btn);
		forgetPasswordBtn = findViewById(R.id.forget_password_tv);
		loginAccount = findViewById(R.id.login_account);
		loginPassWord = findViewById(R.id.login_passWord);
		
		
		String oldUserName = PreferenceUtil.getString(PopApi.getGameContext(),
				"popusername");
		String oldPassWord = PreferenceUtil.getString(PopApi.getGameContext(),
				"popuserpwd");

		// Prefill happens only when both keys have stored values.
		if (oldPassWord != null && oldUserName != null) {
			loginAccount.setText(oldUserName);
			loginPassWord.setText(oldPassWord);
		}

		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到注册页面
				Intent intent = loginActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// This screen stays open under RegisterActivity; the intent keeps its extras and
				// carries CLEAR_TOP as its only flag.
				intent.setClass(loginActivity, RegisterActivity.class);
				startActivity(intent);
				
			}
		});

		// 登录的点击
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String loginAccountVal = loginAccount.getText().toString();
				String loginPassWordVal = loginPassWord.getText().toString();

				if (StringUtil.isNull(loginAccountVal)) {
					UiUtil.showToast(loginActivity,
							"The user's name cannot be empty！");
					return;
				}
				if (StringUtil.isNull(loginPassWordVal)) {
					UiUtil.showToast(loginActivity,
							"The password cannot be empty！");
					return;
				}

				// Reached only after both fields pass the StringUtil.isNull checks; no bind flag
				// is set here, unlike in BindPlatActivity.
				PopApi.sharedInstance().loginPlat(loginActivity,
						loginAccountVal, loginPassWordVal);
				
			}
		});



		loginGoogleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		loginFacebookBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Facebook.login(loginActivity);
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		new AlertDialog.Builder(this)
				.setTitle("Are you sure to log out?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The game context is cast to Activity, so it must be one whenever
								// it is set; when it is null, finishing the game is skipped.
								if (PopApi.getGameContext() != null) {
									((Activity) PopApi.getGameContext())
											.finish();
								}

								PopApi.exitPopSDK();
								// Kills this process after exitPopSDK returns, so nothing runs
								// after this line.
								android.os.Process.killProcess(android.os.Process.myPid());
								
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the Google API, then to Facebook, regardless of requestCode.
		PopApi.sharedInstance().getGoogleApi()
				.onActivityResult(requestCode, resultCode, data);
		Facebook.onActivityResult(requestCode, resultCode, data);
	}
}
