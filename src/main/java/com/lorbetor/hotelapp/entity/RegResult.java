/*
 * Gson fills this from the registration and login replies. LoginActivity copies its fields into
 * the preferences after a "success" status.
 */
package com.lorbetor.hotelapp.entity;

/**
 * The reply of user/doreg, and of user/dologin, which adds telphone.
 */
public class RegResult {

	public String status;
	public int id;
	public String username;
	public String apprnd;
	public String telphone;

	public String getStatus() {
		return status;
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getApprnd() {
		return apprnd;
	}

	public String getTelphone() {
		return telphone;
	}
}
