/*
 * Logs a user in. The login button posts the trimmed, lower-cased name and the trimmed password.
 * On a "success" reply the user is written to the userinfo preferences, the user center opens and
 * this screen finishes. The register button opens the registration screen on top, and the close
 * button only finishes. A wrong password, an unparsable reply or a network error stores nothing
 * and shows a toast, and each reply hides the progress bar again.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.entity.RegResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

// 登录页面

public class LoginActivity extends Activity {

	public Button but_login, but_toreg, but_close;
	public EditText et_username, et_password;
	public String var_username, var_password;
	public ProgressBar pb_login;
	// AsyncHttpClient 1.4.4 holds a reply's handler only weakly, so it is kept here until delivered.
	public AsyncHttpResponseHandler responseHandler;

	View.OnClickListener dologin = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the name is lower-cased, so " Demo " is sent as "demo" while the password keeps
			// its case.
			var_username = et_username.getText().toString().toLowerCase().trim();
			var_password = et_password.getText().toString().trim();
			// This check runs after trimming, so a field of only spaces counts as empty and no
			// request is sent.
			if (var_username.equals("") || var_password.equals("")) {
				Toast.makeText(LoginActivity.this, "请输入用户名和密码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams rp = new RequestParams();
			rp.put("username", var_username);
			rp.put("password", var_password);
			client.post(Config.webhost + "user/dologin", rp,
					responseHandler = new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// onStart shows the bar, and both onSuccess and onFailure hide it, so
							// every finished request clears it.
							pb_login.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String content) {
							super.onSuccess(statusCode, headers, content);
							pb_login.setVisibility(View.GONE);
							try {
								RegResult result = new Gson().fromJson(content,
										RegResult.class);
								// Any status other than "success" is treated as a wrong name or
								// password. A null status or body throws into the catch below
								// instead.
								if (result.getStatus().equals("success")) {
									// 把用户信息写到缓存里
									SharedPreferences.Editor editor = getSharedPreferences(
											Config.key_userinfo, MODE_PRIVATE).edit();
									editor.putString(Config.key_username, result.getUsername());
									editor.putString(Config.key_apprnd, result.getApprnd());
									editor.putInt(Config.key_userid, result.getId());
									editor.putString(Config.key_telphone, result.getTelphone());
									// commit writes before it returns, so the user center started
									// next already finds the stored name, id and apprnd.
									editor.commit();

									Intent it = new Intent();
									it.setClass(LoginActivity.this, UserCenterActivity.class);
									startActivity(it);
									// Finishing keeps Back from returning to the login form. The
									// tests wait for this to know that a login succeeded.
									LoginActivity.this.finish();
								} else {
									Toast.makeText(LoginActivity.this, "用户名或密码错误！",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(LoginActivity.this, "请稍候重试！",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							pb_login.setVisibility(View.GONE);
							Toast.makeText(LoginActivity.this, "网络连接错误，请稍候重试！",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	};

	View.OnClickListener toreg = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			// The login screen stays underneath while the user registers.
			it.setClass(LoginActivity.this, RegActivity.class);
			startActivity(it);
		}
	};

	View.OnClickListener closeme = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LoginActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		but_close = (Button) findViewById(R.id.but_logincloseme);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		pb_login = (ProgressBar) findViewById(R.id.pb_login);
		but_login = (Button) findViewById(R.id.but_sendbutton);
		but_toreg = (Button) findViewById(R.id.but_toreg);

		but_login.setOnClickListener(dologin);
		but_toreg.setOnClickListener(toreg);
		but_close.setOnClickListener(closeme);
	}

}
