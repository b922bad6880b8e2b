package base.com.zalleren.hyhero.sdkname;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value settings shared between the game activity and the SDK.
 */
public class SystemHelper {
	private static final Map<String, String> values = new HashMap<String, String>();

	public static void setkeyValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * null for a key never set.
	 */
	public static String getvalueByKey(String key) {
		return values.get(key);
	}

	/**
	 * Builds "key=value".
	 */
	public static String assemStr(String key, String value) {
		return key + "=" + value;
	}
}
