package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push agent, which is not served here: there is no push server, so enabling
 * push receives nothing.
 */
public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	/**
	 * The body is empty here, unlike Umeng's agent, which starts registering the device with its
	 * push service.
	 */
	public void enable() {
	}
}
