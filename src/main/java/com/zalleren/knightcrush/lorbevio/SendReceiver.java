/*
 * Broadcast receiver that adds nothing to SendReceiverBase; every broadcast goes straight to the
 * base onReceive.
 */
package com.zalleren.knightcrush.lorbevio;

import android.content.Context;
import android.content.Intent;

import base.com.zalleren.hyhero.sdkname.SendReceiverBase;

public class SendReceiver extends SendReceiverBase {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
