// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook.login;

public enum LoginBehavior {
	SSO_WITH_FALLBACK, SSO_ONLY, SUPPRESS_SSO
}
