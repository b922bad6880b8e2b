/*
 * Asks for an email address and passes it to PopApi.forgetPwPlat once it passes two checks. A
 * toast and no request follow when StringUtil.isNull flags the field, and another toast when
 * StringUtil.isEmail rejects it. The window is fullscreen and lets outside touches through, and a
 * touch outside finishes it. Back returns to LoginDialogActivity through toLoginAc.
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
import com.lorbevio.sdk.util.StringUtil;

public class ForgotPwDialogActivity extends Activity{
	private Button forgetPwBtn = null;
	private EditText forgotPwText = null;
	private TextView text1 = null;
	private Activity forgetPwDialogActivity;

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


		setContentView(R.layout.pop_forgot_pw_dialog);

		forgetPwDialogActivity = this;

		forgetPwBtn = findViewById(R.id.forgot_pw_btn);
		forgotPwText = findViewById(R.id.forgot_pw_text);
		text1 = findViewById(R.id.text1);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/ITCAVANTGARDESTD-DEMI.OTF");
		Log.d("SDK", "得到字体" + type);
		forgetPwBtn.setTypeface(type);
		text1.setTypeface(type);

		forgetPwBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String forgotPwTextVal = forgotPwText.getText().toString();

				if (StringUtil.isNull(forgotPwTextVal)) {
					UiUtil.showToast(forgetPwDialogActivity, "please input email address");
					return;
				}
				// The emptiness check runs first, so a blank field gets the "input email" message
				// rather than the "right email" one.
				if (!StringUtil.isEmail(forgotPwTextVal)) {
					UiUtil.showToast(forgetPwDialogActivity, "please input right email address");
					return;
				}
				PopApi.sharedInstance().forgetPwPlat(forgetPwDialogActivity,
						forgotPwTextVal);
			}
		});
		
	}


	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		toLoginAc();
	}
	
	/**
	 * Reuses this activity's intent so its extras go along, retargets it to LoginDialogActivity
	 * with CLEAR_TOP as its only flag, starts it, and finishes this screen.
	 */
	private void toLoginAc() {
		Intent intent = forgetPwDialogActivity.getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(forgetPwDialogActivity, LoginDialogActivity.class);
		startActivity(intent);
		forgetPwDialogActivity.finish();
	}		

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_OUTSIDE arrives only because of the watch-outside flag set in onCreate; it closes
		// the dialog without opening the login screen.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
