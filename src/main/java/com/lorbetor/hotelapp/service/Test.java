/*
 * An IntentService that handles each intent by sleeping two seconds on its worker thread and then
 * logging; it also logs when destroyed. Queued intents run one at a time.
 */
package com.lorbetor.hotelapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class Test extends IntentService {

	public Test() {
		super("Test");
	}

	public Test(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Log.e("info","sleep 8");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("destroy","dodestroy");
	}

}
