/*
 * Registers a new email account from the login dialog flow. onCreate sets up a full-screen,
 * non-modal window that reports outside touches, adds the activity to PopApi's activity list,
 * applies a bundled font, and wires the register button and the password-visibility check box. A
 * valid email and a password of six or more characters go to PopApi.regPlat after
 * PopApi.setIsBind(0). Back returns to LoginDialogActivity through toLoginAc, while a tap outside
 * closes the dialog without reopening login.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.StringUtil;

public class RegisterDialogActivity extends Activity {
	private Button regBtn = null;
	private EditText reg_account = null;
	private EditText reg_passWord = null;
	private CheckBox seePassword = null;
	private TextView text1 = null;
	private TextView text2 = null;
	private TextView text3 = null;
	private Activity regActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Each setFlags call uses the flag as its own mask, so NOT_TOUCH_MODAL and
		// WATCH_OUTSIDE_TOUCH are added on top of FULLSCREEN; together they make outside taps
		// arrive as ACTION_OUTSIDE.
		getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_register_dialog);

		PopApi.sharedInstance().getActivityList().add(this);
		regActivity = this;

		regBtn = findViewById(R.id.reg_page_btn);

		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);

		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/ITCAVANTGARDESTD-DEMI.OTF");
		Log.d("SDK", "得到字体" + type);
		regBtn.setTypeface(type);

		text1.setTypeface(type);
		text2.setTypeface(type);
		text3.setTypeface(type);

		reg_account = findViewById(R.id.reg_account);
		reg_passWord = findViewById(R.id.reg_passWord);
		seePassword = findViewById(R.id.seePassword);

		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交注册账号密码

				String reg_account_val = reg_account.getText().toString();
				String reg_passWord_val = reg_passWord.getText().toString();

				// Checks stop at the first failure: empty account, then StringUtil.isEmail, then
				// empty password, then length. The toasts use RegisterDialogActivity.this, the
				// same object as regActivity.
				if (StringUtil.isNull(reg_account_val)) {
					UiUtil.showToast(RegisterDialogActivity.this, "please input email address");
					return;
				}

				if (!StringUtil.isEmail(reg_account_val)) {
					UiUtil.showToast(RegisterDialogActivity.this, "please input right email address");
					return;
				}

				if (StringUtil.isNull(reg_passWord_val)) {
					UiUtil.showToast(RegisterDialogActivity.this, "please input password");
					return;
				}

				// Example: "pass1" has length 5 and is rejected; "pass12" has 6 and goes on to
				// regPlat.
				if (reg_passWord_val.length() < 6) {
					UiUtil.showToast(RegisterDialogActivity.this, "please input at least 6 characters password");
					return;
				}

				// 0 here versus 1 in RegisterBindActivity is the only difference in what the two
				// register paths hand to PopApi before regPlat.
				PopApi.setIsBind(0);
				PopApi.sharedInstance().regPlat(regActivity, reg_account_val,
						reg_passWord_val);

			}
		});
		
		seePassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the state after this click, so checked shows the
				// password as plain text and unchecked masks it again.
				if (seePassword.isChecked()) {
					reg_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						reg_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
			}
		});
	}

	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");

		toLoginAc();

	};

	/**
	 * Reuses this activity's intent so its extras carry over to LoginDialogActivity; CLEAR_TOP
	 * clears activities above an instance that is already in the task, and this dialog finishes in
	 * either case.
	 */
	private void toLoginAc() {
		Intent intent = regActivity.getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(regActivity, LoginDialogActivity.class);
		startActivity(intent);
		regActivity.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// a touch outside the dialog closes it
		switch (event.getAction()) {

		case MotionEvent.ACTION_OUTSIDE:
			finish();
			return true;
		}

		return super.onTouchEvent(event);
	}
}
