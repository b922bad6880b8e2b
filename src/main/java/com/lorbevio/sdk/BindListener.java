/*
 * A callback that receives the account session when a bind finishes.
 */
package com.lorbevio.sdk;

import com.lorbevio.sdk.bean.AccountSession;

public interface BindListener {
	public void onBindFinished(AccountSession accountSession);
}
