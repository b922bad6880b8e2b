/*
 * Signs a user in to Google+ through a PlusClient and passes the account name and person id to
 * PopApi's Google login. init builds the client, with this object as its callbacks, and connects.
 * A failure that has a resolution starts the resolution activity under REQUEST_CODE_RESOLVE_ERR,
 * and the host activity must forward its result to onActivityResult, which reconnects on
 * RESULT_OK. setCallingContext must be called before init, and the context must be an Activity
 * whenever a resolution is started, because it is cast.
 */
package com.lorbevio.sdk.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;

public class GoogleApi implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {

	// Request code used to recognise the result of the sign-in error
	// resolution activity
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

	// The core Google+ client.
	private PlusClient mPlusClient;

	/**
	 * Used to build the client, to show the progress dialog, as the Activity that starts the
	 * resolution, and as the context of the login call.
	 */
	private Context callingContext;

	public Context getCallingContext() {
		return callingContext;
	}

	public void setCallingContext(Context callingContext) {
		this.callingContext = callingContext;
	}

	/**
	 * Needs setCallingContext first, since createGoogleClient reads callingContext.
	 */
	public void init() {
		createGoogleClient();
		mPlusClient.connect();
	}

	private void createGoogleClient() {
		// This object is passed twice, first as the ConnectionCallbacks and then as the
		// OnConnectionFailedListener.
		mPlusClient = new PlusClient.Builder(callingContext, this,
				// ConnectionCallbacks
				this).
		// OnConnectionFailedListener
				setActions("http://schemas.google.com/AddActivity",
						"http://schemas.google.com/BuyActivity").build();
	}

	@Override
	public void onAccessRevoked(ConnectionResult status) {
		// A failed revoke disconnects before reconnecting; a successful one reconnects directly.
		if (!status.isSuccess()) {
			mPlusClient.disconnect();
		}

		mPlusClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("SDK", "onConnectionFailed=" + result.getErrorCode() + "==="
				+ result.hasResolution());

		// Any dialog is hidden first, so a failure without a resolution ends with no progress
		// dialog; with a resolution a new one stays up until onConnected or a non-OK result hides
		// it.
		ProcessDialogUi.hide();
		if (result.hasResolution()) {
			ProcessDialogUi.show(callingContext);
			try {
				result.startResolutionForResult((Activity) callingContext,
						REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				// Resolution could not be started; try connecting again.
				mPlusClient.connect();
			}
		}
	}

	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
			// Only a successful resolution reconnects; any other response hides the progress
			// dialog shown for the resolution and leaves the client disconnected.
			if (responseCode == Activity.RESULT_OK) {

				// Rebuilds the client from callingContext if a result arrives before init created
				// one.
				if (mPlusClient == null) {
					createGoogleClient();
				}

				mPlusClient.connect();
			} else {
				ProcessDialogUi.hide();
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		String googleName = mPlusClient.getAccountName();
		Log.d("SDK", "=====googleName=====" + googleName);

		Log.d("SDK", "=====mPlusClient.getCurrentPerson()====="
				+ mPlusClient.getCurrentPerson());

		ProcessDialogUi.hide();
		// A null person is treated as a failed login, and the toast uses PopApi's login context
		// rather than callingContext.
		if (mPlusClient.getCurrentPerson() != null) {

			String uid = mPlusClient.getCurrentPerson().getId();
			String uname = mPlusClient.getAccountName();

			// login Success
			PopApi.sharedInstance().googleLoginPlat(callingContext, uname, uid);
		} else {
			UiUtil.showToast(PopApi.getLoginContext(),
					"google login error!");
		}

	}

	@Override
	public void onDisconnected() {
		Log.d("SDK", "disconnected");
	}

}
