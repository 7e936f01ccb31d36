package com.lorbetor.hotelapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbetor.hotelapp.activity.Config;

import hotelserver.HotelServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part: runs the stub server, points Config.webhost at it, starts activities as
 * the system would, and waits for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected HotelServer server;

	@Before
	public void startServer() throws Exception {
		server = new HotelServer(0);
		Config.webhost = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the manifest's launcher activity. */
	protected static <T extends Activity> T launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that the given one asked for last. */
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", it);
		return start(it);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent it) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
