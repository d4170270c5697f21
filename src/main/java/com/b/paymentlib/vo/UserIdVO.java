/*
 * Holds a session id and a userBind string; the fields are package-private, so same-package code
 * can bypass the accessors.
 */
package com.b.paymentlib.vo;

public class UserIdVO {
	String sessionId;
	String userBind;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserBind() {
		return userBind;
	}

	public void setUserBind(String userBind) {
		this.userBind = userBind;
	}
}
