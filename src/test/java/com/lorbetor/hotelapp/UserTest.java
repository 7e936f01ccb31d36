/*
 * Tests login, registration and logout against the stub server. It checks what is stored in the
 * userinfo preferences, what the user center shows, and that failures store nothing.
 */
package com.lorbetor.hotelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.lorbetor.hotelapp.activity.Config;
import com.lorbetor.hotelapp.activity.LoginActivity;
import com.lorbetor.hotelapp.activity.OrderViewActivity;
import com.lorbetor.hotelapp.activity.RegActivity;
import com.lorbetor.hotelapp.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTestBase {

	@Test
	public void logInStoresTheUserAndShowsIt() throws Exception {
		// LoginActivity trims and lower-cases the name before sending it, so the stored and shown
		// name is "demo".
		UserCenterActivity center = logIn(loginScreen(), " Demo ", "123456");
		assertEquals("demo", prefs(center).getString(Config.key_username, null));
		assertEquals(1, prefs(center).getInt(Config.key_userid, 0));
		// The stub server gives this user an apprnd 36 characters long.
		assertEquals(36, prefs(center).getString(Config.key_apprnd, "").length());
		assertEquals("姓名：demo", center.tv_username.getText().toString());
		assertEquals("手机：13800000000", center.tv_telphone.getText().toString());
	}

	@Test
	public void wrongPasswordOrEmptyFieldStoresNothing() throws Exception {
		LoginActivity login = loginScreen();
		login.et_username.setText("demo");
		login.but_login.performClick();
		// The empty password is caught before any request is made, so the toast is there at once
		// without waiting.
		assertEquals("请输入用户名和密码！", ShadowToast.getTextOfLatestToast());
		login.et_password.setText("wrong");
		login.but_login.performClick();
		waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login writes nothing and starts no activity.
		assertTrue(prefs(login).getAll().isEmpty());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerExitAndLogInAgain() throws Exception {
		LoginActivity login = loginScreen();
		login.but_toreg.performClick();
		RegActivity reg = next(login);
		type(reg, R.id.et_regusername, "Alice");
		type(reg, R.id.et_regpassword, "pw1");
		type(reg, R.id.et_regconfpassword, "pw1");
		type(reg, R.id.et_regtelphone, "13900000000");
		reg.but_doreg.performClick();
		// peek leaves the intent in the queue so that next can take it.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		// Registration leads straight to the user center, with the new user stored as id 2 and the
		// name lower-cased.
		UserCenterActivity center = next(reg);
		assertEquals("姓名：alice", center.tv_username.getText().toString());
		assertEquals(2, prefs(center).getInt(Config.key_userid, 0));

		center.tv_order.performClick();
		assertEquals(OrderViewActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		center.findViewById(R.id.usercenter_exit).performClick();
		// Exit empties the whole preferences file and finishes the screen. The login screen it
		// started is then used to log in again.
		assertTrue(prefs(center).getAll().isEmpty());
		assertTrue(center.isFinishing());
		center = logIn(next(center), "alice", "pw1");
		assertEquals("姓名：alice", center.tv_username.getText().toString());
		assertEquals("手机：13900000000", center.tv_telphone.getText().toString());
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		// The screen is opened directly here, with no login screen beneath it.
		RegActivity reg = Robolectric.setupActivity(RegActivity.class);
		type(reg, R.id.et_regusername, "demo");
		type(reg, R.id.et_regpassword, "x");
		type(reg, R.id.et_regconfpassword, "x");
		type(reg, R.id.et_regtelphone, "1");
		reg.but_doreg.performClick();
		// "demo" already exists on the stub server, so registration is refused and nothing is
		// stored.
		waitFor(() -> "注册失败，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(prefs(reg).getAll().isEmpty());
	}
}
