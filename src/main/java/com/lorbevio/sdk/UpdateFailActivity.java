/*
 * Shows a one-button notice dialog that leads back to the bind screen. onCreate makes a
 * full-screen, non-modal window that reports outside touches, adds it to PopApi's activity list
 * and applies a bundled font to the button and texts. The OK button and Back both reopen
 * BindAccountActivity and finish this dialog, while a tap outside the window only finishes it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpdateFailActivity extends Activity {
	private LinearLayout layout;
	private Button ok = null;
	private TextView text1 = null;
	private TextView text2 = null;
	private TextView text3 = null;
	Activity updatefailActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Flags are added one at a time with themselves as mask, so none of the earlier bits is
		// cleared.
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_updatefail_dialog);
		updatefailActivity = this;
		PopApi.sharedInstance().getActivityList().add(this);

		ok = findViewById(R.id.updatesucok);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);

		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/ITCAVANTGARDESTD-DEMI.OTF");
		Log.d("SDK", "得到字体" + type);

		ok.setTypeface(type);
		text1.setTypeface(type);
		text2.setTypeface(type);
		text3.setTypeface(type);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK and Back run the same steps: reuse this activity's intent so its extras reach
				// BindAccountActivity, set CLEAR_TOP to clear activities above an instance already
				// in the task, then finish this dialog.
				Intent intent = updatefailActivity.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(updatefailActivity, BindAccountActivity.class);
				startActivity(intent);
				updatefailActivity.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		Intent intent = updatefailActivity.getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(updatefailActivity, BindAccountActivity.class);
		startActivity(intent);
		updatefailActivity.finish();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// a touch outside the dialog closes it
		switch (event.getAction()) {

		// A tap outside skips the return to BindAccountActivity and only finishes.
		case MotionEvent.ACTION_OUTSIDE:
			finish();
			return true;
		}

		return super.onTouchEvent(event);
	}
}
