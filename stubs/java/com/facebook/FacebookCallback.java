// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
