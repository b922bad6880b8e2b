/*
 * Null-or-empty and e-mail format checks for strings.
 */
package com.lorbevio.sdk.util;

import java.util.regex.Pattern;

public class StringUtil {
	// RegisterActivity.isEmail's pattern, with its literal [ and ] escaped for java.util.regex.
	private static final Pattern EMAIL_PATTERN = Pattern.compile(
			"^([\\w-.]+)@((\\[[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.)|(([\\w-]+.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmail(String email) {
		// matches needs the whole string to fit the pattern, and email must not be null.
		return EMAIL_PATTERN.matcher(email).matches();
	}
}
