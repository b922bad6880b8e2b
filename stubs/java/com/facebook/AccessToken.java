// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook;

/**
 * The signed-in Facebook user; the current token is kept in memory.
 */
public final class AccessToken {
	private static AccessToken currentAccessToken;
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{AccessToken userId:" + userId + "}";
	}
}
