/*
 * Shows a plain registration form with an account field, two password fields and a way back to the
 * login screen. The register click checks the fields in order, stops with a toast at the first
 * failure, and passes the account and first password to PopApi.regPlat. The activity adds itself
 * to PopApi's activity list but, unlike the dialog screens, sets no window flags.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	private Button regBtn = null;
	private Button blackBtn = null;
	private EditText reg_account = null;
	private EditText reg_passWord = null;
	private EditText reg_passWord2 = null;

	private Activity regActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pop_activity_register);
		PopApi.sharedInstance().getActivityList().add(this);
		regActivity = this;

		regBtn = findViewById(R.id.reg_page_btn);
		blackBtn = findViewById(R.id.reg_black_login);
		reg_account = findViewById(R.id.reg_account);
		reg_passWord = findViewById(R.id.reg_passWord);
		reg_passWord2 = findViewById(R.id.reg_passWord2);

		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 提交注册账号密码

				String reg_account_val = reg_account.getText().toString();
				String reg_passWord_val = reg_passWord.getText().toString();
				String reg_passWord2_val = reg_passWord2.getText().toString();

				if (StringUtil.isNull(reg_account_val)) {
					UiUtil.showToast(regActivity, "The user's name cannot be empty");
					return;
				}

				if (StringUtil.isNull(reg_passWord_val)) {
					UiUtil.showToast(regActivity, "The password cannot be empty");
					return;
				}

				// An empty confirmation shows the same toast as a mismatch.
				if (StringUtil.isNull(reg_passWord2_val)) {
					UiUtil.showToast(regActivity, "The passwords that you enter are different");
					return;
				}

				// Example: password abc123 with confirmation abc124 fails equals and stops here;
				// identical strings pass, and only the first password is sent to regPlat.
				if (!reg_passWord_val.equals(reg_passWord2_val)) {
					UiUtil.showToast(regActivity, "The passwords that you enter are different");
					return;
				}
				PopApi.sharedInstance().regPlat(regActivity, reg_account_val,
						reg_passWord_val);

			}
		});

		blackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = regActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Back goes to LoginActivity by reusing this activity's intent, so its extras
				// carry over, with CLEAR_TOP removing activities above an instance that is already
				// in the task.
				intent.setClass(regActivity, LoginActivity.class);
				startActivity(intent);
				regActivity.finish();
			}
		});

	}

	/**
	 * Compiles the pattern on every call and uses matches, so the whole string must fit the
	 * pattern, not just part of it.
	 */
	public boolean isEmail(String email) {
		String emailPattern = "^([\\w-.]+)@(([[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.)|(([\\w-]+.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(]?)$";
		Pattern p = Pattern.compile(emailPattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
