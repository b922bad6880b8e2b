package com.lorbevio.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog, shown over the given screen while a request runs.
 */
public class ProcessDialogUi {
	private static ProgressDialog dialog;

	public static void show(Context context) {
		hide();
		dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hide() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
