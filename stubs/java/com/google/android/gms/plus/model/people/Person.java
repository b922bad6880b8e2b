// Stand-in for Google+ sign-in of play-services (sign-in service, not served): signs in with the
// phone's Google account from AccountManager.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id;

	public Person(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Person{id=" + id + "}";
	}
}
