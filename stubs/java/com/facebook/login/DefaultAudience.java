// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook.login;

public enum DefaultAudience {
	NONE, ONLY_ME, FRIENDS, EVERYONE
}
