/*
 * Looks up one hotel by the int extra "hotelid" and fills the screen from the server's reply.
 * onCreate binds the views and creates the ImageLoader before initData posts the request, because
 * the reply handler uses both. On a "success" reply it fills the picture, the text fields and the
 * room list. Any other status, an unparsable body or a network error ends in a toast, and the
 * views stay as laid out.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.adapter.RoomListAdapter;
import com.lorbetor.hotelapp.cache.ImageLoader;
import com.lorbetor.hotelapp.entity.HotelDetail;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * One hotel: its picture, title, address, telephone and rooms.
 */
public class HotelDetailActivity extends Activity {

	/**
	 * These are public so that tests can read the filled views directly.
	 */
	public ImageView iv_titlepic;
	public TextView tv_title, tv_address, tv_telphone;
	public ListView lv_rooms;
	public ImageLoader imageLoader;
	// AsyncHttpClient 1.4.4 holds a reply's handler only weakly, so it is kept here until delivered.
	public AsyncHttpResponseHandler responseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail);

		iv_titlepic = (ImageView) findViewById(R.id.hotel_detail_titlepic);
		tv_title = (TextView) findViewById(R.id.hotel_detail_title);
		tv_address = (TextView) findViewById(R.id.hotel_detail_address);
		tv_telphone = (TextView) findViewById(R.id.hotel_detail_telphone);
		lv_rooms = (ListView) findViewById(R.id.hotel_detail_room_listview);
		imageLoader = new ImageLoader(this);

		// If the extra is missing this gives 0, and the request still goes out with hotelid "0".
		initData(getIntent().getIntExtra("hotelid", 0));
	}

	public void initData(int hotelid) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		// The id goes out as a form field, so 999 is sent as the text "999".
		rp.put("hotelid", String.valueOf(hotelid));
		client.post(Config.webhost + "hotel/getDetail", rp,
				responseHandler = new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							HotelDetail detail = new Gson().fromJson(content,
									HotelDetail.class);
							// A null status, or a null detail (which Gson returns for an empty
							// body), throws here and falls through to the toast below.
							if (detail.getStatus().equals("success")) {
								imageLoader.DisplayImage(detail.getTitlepic(), iv_titlepic, false);
								tv_title.setText(detail.getTitle());
								tv_address.setText("地址：" + detail.getAddress());
								tv_telphone.setText("电话：" + detail.getTelphone());
								lv_rooms.setAdapter(new RoomListAdapter(
										HotelDetailActivity.this, detail.getRooms()));
								// This return skips the failure toast, which every other path
								// reaches.
								return;
							}
						} catch (Exception e) {
						}
						Toast.makeText(HotelDetailActivity.this, "获取酒店信息失败，请稍候再试！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(HotelDetailActivity.this, "网络连接错误，请稍候重试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
