/*
 * Asks the server to mark the order in the String extra "ddno" as paid, and sends the stored user
 * name, apprnd and user id with it. The success button posts the request, while the failure button
 * only closes the screen and sends nothing. Only a "success" reply shows the success toast and
 * finishes. Any other status, an unparsable body or a network error shows a toast and leaves the
 * screen open for another try.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.entity.RegResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Pays the order in the String extra "ddno": the server marks it paid.
 */
public class PayActivity extends Activity {

	public Button but_paysuccess, but_payfailed;
	public ProgressBar pb_pay;
	public String ddno;
	// AsyncHttpClient 1.4.4 holds a reply's handler only weakly, so it is kept here until delivered.
	public AsyncHttpResponseHandler responseHandler;

	View.OnClickListener dopay = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing here checks for a stored login. With an empty file, username and apprnd are
			// sent as "" and userid as "0".
			SharedPreferences sp = getSharedPreferences(Config.key_userinfo, MODE_PRIVATE);
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams rp = new RequestParams();
			rp.put("ddno", ddno);
			rp.put("username", sp.getString(Config.key_username, ""));
			rp.put("apprnd", sp.getString(Config.key_apprnd, ""));
			rp.put("userid", String.valueOf(sp.getInt(Config.key_userid, 0)));
			client.post(Config.webhost + "order/dopay", rp,
					responseHandler = new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// The bar shows while the request runs, and whichever of onSuccess or
							// onFailure answers hides it.
							pb_pay.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String content) {
							super.onSuccess(statusCode, headers, content);
							pb_pay.setVisibility(View.GONE);
							try {
								// An order the server refuses to mark comes back without "success"
								// and reaches the failure toast below; a second payment of the
								// same order is one such case.
								if (new Gson().fromJson(content, RegResult.class)
										.getStatus().equals("success")) {
									Toast.makeText(PayActivity.this, "付款成功！",
											Toast.LENGTH_SHORT).show();
									PayActivity.this.finish();
									return;
								}
							} catch (Exception e) {
							}
							Toast.makeText(PayActivity.this, "付款失败，请稍候再试！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							pb_pay.setVisibility(View.GONE);
							Toast.makeText(PayActivity.this, "网络连接错误，请稍候重试！",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	};

	View.OnClickListener closeme = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PayActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		// The number is read once here, and every tap of the success button reuses it.
		ddno = getIntent().getStringExtra("ddno");

		pb_pay = (ProgressBar) findViewById(R.id.pb_pay);
		but_paysuccess = (Button) findViewById(R.id.but_paysuccess);
		but_payfailed = (Button) findViewById(R.id.but_payfailed);
		but_paysuccess.setOnClickListener(dopay);
		but_payfailed.setOnClickListener(closeme);
	}
}
