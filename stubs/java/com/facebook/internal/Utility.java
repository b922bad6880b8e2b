// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook.internal;

import java.util.Collection;

public final class Utility {
	public static <T> boolean isNullOrEmpty(Collection<T> c) {
		return c == null || c.isEmpty();
	}
}
