package com.lorbevio.sdk.bean;

/**
 * The signed-in account handed to the login and bind listeners. The bound state stays null
 * unless a guest login sets it.
 */
public class AccountSession {

	public enum USER_CHAN {
		AUTOLOGIN("autologin"), PLAT("plat"), GOOGLE("google"), FACEBOOK("facebook");

		private final String name;

		USER_CHAN(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private String userName;
	private String userChan;
	private Integer isBound;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserChan() {
		return userChan;
	}

	public void setUserChan(String userChan) {
		this.userChan = userChan;
	}

	public Integer getIsBound() {
		return isBound;
	}

	public void setIsBound(Integer isBound) {
		this.isBound = isBound;
	}
}
