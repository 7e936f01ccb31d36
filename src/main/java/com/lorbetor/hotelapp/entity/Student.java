/*
 * Holds a username and password; toString joins them with no separator.
 */
package com.lorbetor.hotelapp.entity;

public class Student {

	public String username;
	public String password;

	@Override
	public String toString() {
		return username + password;

	}

}
