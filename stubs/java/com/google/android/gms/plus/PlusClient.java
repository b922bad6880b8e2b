// Stand-in for Google+ sign-in of play-services (sign-in service, not served): signs in with the
// phone's Google account from AccountManager.
// connect answers on the main thread: onConnected with the first account of type com.google,
// or onConnectionFailed with no resolution when the phone has none.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {
	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private Account account;

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	public static class Builder {
		private final Context context;
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(context, callbacks, failedListener);
		}
	}

	private PlusClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (accounts.length == 0) {
					account = null;
					failedListener.onConnectionFailed(
							new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				} else {
					account = accounts[0];
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		account = null;
		callbacks.onDisconnected();
	}

	public String getAccountName() {
		return account == null ? null : account.name;
	}

	/**
	 * The person's id is derived from the account name.
	 */
	public Person getCurrentPerson() {
		return account == null ? null : new Person(Integer.toUnsignedString(account.name.hashCode()));
	}
}
