/*
 * Base for the Robolectric tests. Before each test it marks external storage as mounted, makes
 * bitmap decoding reject invalid data, starts a fresh stub server and points Config.webhost at it,
 * and it stops the server afterwards. Tests drive the app through launch, next and start, which
 * build activities from the intents the app itself sent. waitFor runs the main looper until a
 * reply has been handled. loginScreen and logIn chain these into the usual route from the hotel
 * list to the user center.
 */
package com.lorbetor.hotelapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetor.hotelapp.activity.Config;
import com.lorbetor.hotelapp.activity.LoginActivity;
import com.lorbetor.hotelapp.activity.MainActivity;
import com.lorbetor.hotelapp.activity.UserCenterActivity;

import hotelserver.HotelServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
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
		// a device with an SD card, whose files decode as on Android
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With invalid data refused, bytes that are not an image decode to null, as on a device,
		// rather than to a stub bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		server = new HotelServer(0);
		// Config.webhost is static, so each test sets it to its own server.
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
		// Robolectric removes each intent from the queue as it returns it, so every call moves on
		// to the next activity that was started.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", it);
		return start(it);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent it) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(it.getComponent().getClassName());
		// setup runs create, start, resume and visible, so the views and listeners are ready and
		// the requests made in onCreate have been sent.
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/**
	 * Fails after 20 seconds. Between checks it runs the main looper's queued work, which is where
	 * the HTTP replies and ImageLoader's posts arrive.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
			// collect as a device may, so a reply whose handler nothing holds is lost here too
			System.gc();
		}
	}

	protected static SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences(Config.key_userinfo, Activity.MODE_PRIVATE);
	}

	/** From the hotel list's user button, with no login stored. */
	protected static LoginActivity loginScreen() throws Exception {
		MainActivity main = launch();
		// This opens LoginActivity because Robolectric starts each test with empty preferences.
		main.but_usercenter.performClick();
		return next(main);
	}

	/** Logs in on the login screen and follows it to the user center. */
	protected static UserCenterActivity logIn(LoginActivity login, String username, String password) throws Exception {
		login.et_username.setText(username);
		login.et_password.setText(password);
		login.but_login.performClick();
		// isFinishing becomes true only after a "success" login, so a wrong password ends in a
		// timeout here.
		waitFor(login::isFinishing);
		return next(login);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
