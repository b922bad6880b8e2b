/*
 * Shows the SDK's full-screen login dialog and sends each way of signing in to PopApi or the
 * Facebook helper. onCreate sets up the Facebook helpers, adds the activity to PopApi's activity
 * list and sets it as the login context, binds the views, applies a bundled font and prefills
 * saved credentials, then wires one click listener per button. The account, Google, Facebook and
 * guest logins each call PopApi.setIsBind(0) before starting, while sign-up and forgot-password
 * swap this screen for another dialog. Results of the Google and Facebook flows come back through
 * onActivityResult, which hands each one to both handlers.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class LoginDialogActivity extends Activity {
	private Button loginGoogleBtn = null;
	private Button loginFacebookBtn = null;
	private TextView forgetPasswordBtn = null;
	private Button loginBtn = null;
	private Button regBtn = null;
	private Button btnLoginGuest = null;
	private EditText loginAccount = null;
	private EditText loginPassWord = null;
	private TextView textgg = null;
	private TextView textfb = null;
	private TextView title = null;
	
	/**
	 * Same object as this; the anonymous listeners below use it as the Context to pass on and as
	 * the activity to finish.
	 */
	private Activity loginActivity;
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pop_login_dialog);

		loginActivity = this;
		// Facebook.init runs here, before any listener is attached, so the helper is set up by the
		// time Facebook.login can be clicked.
		Facebook.init(this, PopApi.getFbAppPack());
		FacebookLog.init(PopApi.getGameActivity());
		PopApi.sharedInstance().getActivityList().add(this);

		// Hands this activity to PopApi as the login context; the listeners below also pass it
		// directly to loginPlat, googleLogin and guestLogin.
		PopApi.setLoginContext(loginActivity);
		loginGoogleBtn = findViewById(R.id.btn_login_gg);
		loginFacebookBtn = findViewById(R.id.btn_login_fb);
		regBtn = findViewById(R.id.signUpBtn);
		loginBtn = findViewById(R.id.loginInBtn);
		forgetPasswordBtn = findViewById(R.id.forgot_password_text);
		loginAccount = findViewById(R.id.login_text_account);
		loginPassWord = findViewById(R.id.login_text_pw);
		btnLoginGuest = findViewById(R.id.btn_login_guest);
		textgg = findViewById(R.id.textgg);
		textfb = findViewById(R.id.textfb);
		title = findViewById(R.id.title);
	

        Typeface type=Typeface.createFromAsset(getAssets(), "fonts/ITCAVANTGARDESTD-DEMI.OTF");
        Log.d("SDK", "得到字体"+type);
        
        
		regBtn.setTypeface(type);
		loginBtn.setTypeface(type);
		
		btnLoginGuest.setTypeface(type);
		textgg.setTypeface(type);
		textfb.setTypeface(type);
		title.setTypeface(type);



		// prefill the last saved credentials
		String oldUserName = PreferenceUtil.getString(PopApi.getGameContext(),
				"popusername");
		String oldPassWord = PreferenceUtil.getString(PopApi.getGameContext(),
				"popuserpwd");
		// Both saved values must be non-null: if either one is missing, both fields keep their
		// layout defaults, so a saved name alone is not shown.
		if (oldPassWord != null && oldUserName != null) {
			loginAccount.setText(oldUserName);
			loginPassWord.setText(oldPassWord);

		}

		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reusing this activity's own intent and changing only its class carries any
				// extras it was started with on to the next dialog; setFlags replaces its earlier
				// flags with CLEAR_TOP alone.
				Intent intent = loginActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(loginActivity, RegisterDialogActivity.class);
				startActivity(intent);
				// Finishing here swaps the dialog out instead of leaving it stacked under the
				// register dialog.
				loginActivity.finish();
			}
		});

		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginAccountVal = loginAccount.getText().toString();
				String loginPassWordVal = loginPassWord.getText().toString();
				// Checks run account first, then password, and stop at the first one that fails
				// StringUtil.isNull with a toast, so loginPlat runs only after both pass.
				if (StringUtil.isNull(loginAccountVal)) {
					UiUtil.showToast(loginActivity, "The user's name cannot be empty！");
					return;
				}
				if (StringUtil.isNull(loginPassWordVal)) {
					UiUtil.showToast(loginActivity, "The password cannot be empty！");
					return;
				}

				// Each login path on this screen sets isBind to 0 first, whereas
				// RegisterBindActivity sets 1 before registering.
				PopApi.setIsBind(0);
				PopApi.sharedInstance().loginPlat(loginActivity,
						loginAccountVal, loginPassWordVal);

			}
		});

		loginGoogleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopApi.setIsBind(0);
				PopApi.sharedInstance().googleLogin(loginActivity);
			}
		});

		loginFacebookBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				PopApi.setIsBind(0);
				Facebook.login(loginActivity);
				

			}
		});

		forgetPasswordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = loginActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(loginActivity, ForgotPwDialogActivity.class);
				startActivity(intent);
				loginActivity.finish();
			}
		});
		
		btnLoginGuest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopApi.setIsBind(0);
				// Guest login passes 1 and the listener PopApi already holds, so its outcome goes
				// to that listener.
				PopApi.sharedInstance().guestLogin(loginActivity, 1, PopApi.sharedInstance().getLoginListener());
			}
		});

	}
	 @Override  
	 public boolean onTouchEvent(MotionEvent event) {  
	  // Only delegates; this window sets no outside-touch flags, so unlike the other dialogs a tap
	  // outside does not close it.
	  return super.onTouchEvent(event);  
	 }  

	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		// Back closes the dialog without calling super and without opening another screen.
		loginActivity.finish();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the Google handler and then to Facebook, whichever flow started it,
		// so each handler also sees request codes from the other flow.
		PopApi.sharedInstance().getGoogleApi()
				.onActivityResult(requestCode, resultCode, data);

		Facebook.onActivityResult(requestCode, resultCode, data);
	}
}
