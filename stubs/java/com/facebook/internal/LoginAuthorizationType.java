// Stand-in for the Facebook SDK (sign-in and app events services, not rebuilt).
package com.facebook.internal;

public enum LoginAuthorizationType {
	READ, PUBLISH
}
