/*
 * Holds one AsyncHttpClient shared by all instances, created by the first constructor call; every
 * construction resets its timeout.
 */
package com.lorbetor.hotelapp.service;

import com.loopj.android.http.AsyncHttpClient;

public class RClient {

	private static AsyncHttpClient rq;
	
	public RClient() {

		if (rq == null) {

			rq = new AsyncHttpClient();
		}
		rq.setTimeout(0);

	}

	public static String doGet(String url) {
		
		return "";
	}

	public static String doPost() {
		
		return "";
	}
}
