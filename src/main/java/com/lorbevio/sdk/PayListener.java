/*
 * A callback that receives a payment outcome as a string-to-string map.
 */
package com.lorbevio.sdk;

import java.util.Map;

public interface PayListener {
	public void onPayFinished(Map<String, String> result);
}
