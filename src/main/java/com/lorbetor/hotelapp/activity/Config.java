/*
 * Holds the server base URL that every request is built on, plus the preferences file name and the
 * key names that login writes and later screens read back.
 */
package com.lorbetor.hotelapp.activity;

/**
 * Server address and the names of the stored login (SharedPreferences file and keys).
 */
public class Config {

	// 服务器地址，以 "/" 结尾；不是 final，测试与启动类把它指向 stub 服务器
	public static String webhost = "http://127.0.0.1:8080/";

	/**
	 * Every key below is stored in the one preferences file with this name.
	 */
	public static final String key_userinfo = "userinfo";
	public static final String key_username = "username";
	public static final String key_apprnd = "apprnd";
	public static final String key_userid = "userid";
	public static final String key_telphone = "telphone";
}
