package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update agent, which is not served here: there is no update server, so an
 * update check finds nothing and shows nothing.
 */
public class UmengUpdateAgent {

	/**
	 * The flag is ignored in this stub, unlike Umeng, which then checks for updates only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
