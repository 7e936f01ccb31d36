/*
 * Registers a new account from four form fields and, on success, stores the returned login so the
 * rest of the app treats the user as signed in. A tap on the register button first runs canSend,
 * which reads, trims and checks the fields into the var_ fields, and the request then posts those
 * to user/doreg. A "success" reply writes username, apprnd and user id into the shared user-info
 * preferences and opens the user centre. Any other status, a parse error or a network failure only
 * shows a toast.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.entity.RegResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

// 注册页面

public class RegActivity extends Activity {

	public Button but_doreg;
	public EditText et_username, et_password, et_confpassword, et_telphone;
	public String var_username, var_password, var_confpassword, var_telphone;
	public ImageView iv_close;
	public ProgressBar pb_reg;
	// AsyncHttpClient 1.4.4 holds a reply's handler only weakly, so it is kept here until delivered.
	public AsyncHttpResponseHandler responseHandler;

	View.OnClickListener doreg = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// canSend must run first: besides checking the form, it fills the var_ fields that the
			// parameters below are built from.
			if (!canSend()) {
				Toast.makeText(RegActivity.this, "请将内容填写完整或检查密码是否一致！",
						Toast.LENGTH_SHORT).show();
			} else {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams rp = new RequestParams();
				rp.put("username", var_username);
				rp.put("password", var_password);
				rp.put("confpassword", var_confpassword);
				rp.put("telphone", var_telphone);

				// This outer catch covers only errors thrown while posting; problems in the reply
				// are handled inside the handler.
				try {
					client.post(Config.webhost + "user/doreg", rp,
							responseHandler = new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
									pb_reg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String content) {
									super.onSuccess(statusCode, headers,
											content);
									pb_reg.setVisibility(View.GONE);
									try {
										// 解析注册结果

										Gson gson = new Gson();
										RegResult regResult = gson
												.fromJson(content,
														new TypeToken<RegResult>() {
														}.getType());

										// Status "failed" and any unknown status give the same
										// toast; only "success" logs the user in.
										if (regResult.getStatus().equals(
												"failed")) {
											Toast.makeText(RegActivity.this,
													"注册失败，请稍候再试！", Toast.LENGTH_SHORT)
													.show();
										} else if (regResult.getStatus()
												.equals("success")) {
											// 把用户信息写到缓存里
											SharedPreferences sp = getSharedPreferences(
													Config.key_userinfo,
													MODE_PRIVATE);
											SharedPreferences.Editor editor = sp
													.edit();
											// These are the keys OrderViewActivity sends with its
											// requests and MainActivity checks to choose between
											// login and the user centre.
											editor.putString(
													Config.key_username,
													regResult.getUsername());
											editor.putString(
													Config.key_apprnd,
													regResult.getApprnd());
											editor.putInt(Config.key_userid,
													regResult.getId());
											// commit writes synchronously, so the values are saved
											// before UserCenterActivity starts and reads them.
											editor.commit();
											
											Toast.makeText(RegActivity.this, "注册成功！",
													Toast.LENGTH_SHORT).show();
											// 跳转到 用户中心
											Intent it = new Intent();
											it.setClass(RegActivity.this,
													UserCenterActivity.class);
											startActivity(it);

										} else {
											Toast.makeText(RegActivity.this,
													"注册失败，请稍候再试！", Toast.LENGTH_SHORT)
													.show();
										}

									} catch (Exception e) {
										// Reached when the reply can't be parsed into RegResult or
										// reading its fields throws.
										Toast.makeText(RegActivity.this,
												"请稍候重试！", Toast.LENGTH_SHORT)
												.show();
									}

								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
									pb_reg.setVisibility(View.GONE);
									Toast.makeText(RegActivity.this, "网络连接错误，请稍候重试！",
											Toast.LENGTH_SHORT).show();
								}
							});
				} catch (Exception e) {
					Toast.makeText(RegActivity.this, "遇到错误了，请稍候再试！", Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	View.OnClickListener closeme = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closing just finishes the screen, and nothing typed is kept.
			RegActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);

		findViews();

	}

	public void findViews() {
		but_doreg = (Button) findViewById(R.id.but_regbutton);
		et_username = (EditText) findViewById(R.id.et_regusername);
		et_password = (EditText) findViewById(R.id.et_regpassword);
		et_confpassword = (EditText) findViewById(R.id.et_regconfpassword);
		et_telphone = (EditText) findViewById(R.id.et_regtelphone);
		iv_close = (ImageView) findViewById(R.id.reg_closeimg);
		pb_reg = (ProgressBar) findViewById(R.id.pb_reg);

		iv_close.setOnClickListener(closeme);
		but_doreg.setOnClickListener(doreg);

	}

	/**
	 * Returns false if any field is empty after trimming or the two passwords differ. The username
	 * is also lowercased, so " Bob " is sent as "bob"; passwords are trimmed but keep their case.
	 */
	public boolean canSend() {
		var_username = et_username.getText().toString().toLowerCase().trim();
		var_password = et_password.getText().toString().trim();
		var_confpassword =  et_confpassword.getText().toString().trim();
		var_telphone = et_telphone.getText().toString().trim();
		
		
		if (var_username.equals("") || var_password.equals("")
				|| var_confpassword.equals("") || var_telphone.equals("")
				|| !var_confpassword.equals(var_password)) {
			return false;
		}

		return true;
	}

}
