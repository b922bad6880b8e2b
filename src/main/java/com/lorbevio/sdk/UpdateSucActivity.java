/*
 * A success dialog for a bound account, built from the pop_updatesuc_dialog layout, with one asset
 * font set on its button and three labels. It adds itself to PopApi's activity list when it is
 * created.
 */
package com.lorbevio.sdk;

import android.app.Activity;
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

/**
 * Dialog telling the account was bound. OK, back and an outside touch all just close it.
 */
public class UpdateSucActivity extends Activity {
	private Button ok = null;
	private TextView text1 = null;
	private TextView text2 = null;
	private TextView text3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFlags changes only the bits in its mask, so these three calls add up rather than
		// overwrite each other. NOT_TOUCH_MODAL passes touches outside the window to whatever lies
		// behind it, and WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE for
		// onTouchEvent.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_updatesuc_dialog);
		PopApi.sharedInstance().getActivityList().add(this);

		ok = findViewById(R.id.updatesucok);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);

		// createFromAsset throws when the font file is missing from assets, so onCreate would stop
		// before the OK listener is set.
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
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Log.d("SDK", "onBackPressed");
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
