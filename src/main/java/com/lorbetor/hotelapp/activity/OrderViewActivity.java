/*
 * Lists the logged-in user's orders page by page and opens the payment screen for an order that
 * isn't finished. findViews reads the saved username, apprnd and user id from preferences and
 * wires the footer; initData posts them with the current page to order/getList. A reply with
 * status "success" and at least one order either seeds orderModelList and the adapter (page 0) or
 * appends to it, then advances page. loading is set before each post and cleared on both success
 * and failure, and it gates the load-more button.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.adapter.OrderAdapter;
import com.lorbetor.hotelapp.entity.OrderModelList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class OrderViewActivity extends Activity {

	public Button rightbutton;
	public ListView lv_orderview;
	public String var_username, var_apprnd;
	public int var_userid;
	public int page;
	public OrderModelList orderModelList;
	public OrderModelList orderModel;
	public ProgressBar pb_orderview;
	public Button but_loadMore;
	public View footerView;
	public OrderAdapter orderAdapter;
	// AsyncHttpClient 1.4.4 holds a reply's handler only weakly, so it is kept here until delivered.
	public AsyncHttpResponseHandler responseHandler;
	// True while a page request is out, so load-more can't ask for the same page twice.
	public boolean loading;

	View.OnClickListener loadMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Drops taps while a request is out; otherwise the same page would be posted again and
			// its orders appended twice.
			if (loading)
				return;
			initData();
		}
	};

	public OrderModelList tmpList;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.e("item click", String.valueOf(position));
			// 判断，如果是0，则走支付
			int finished = orderModelList.getOrders().get(position)
					.getFinished();

			// Only finished == 0 leads to payment; a tap on any other order does nothing.
			switch (finished) {
			case 0:
				// 去支付页面
				payit(orderModelList.getOrders().get(position).getDdno());
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderview);
		findViews();
		initData();

	}

	public void findViews() {
		// Paging starts from the first page each time the screen is created.
		page = 0;
		rightbutton = (Button) findViewById(R.id.rightbutton);
		lv_orderview = (ListView) findViewById(R.id.lv_orderview);
		tmpList = new OrderModelList();
		orderModelList = new OrderModelList();
		orderModel = new OrderModelList();
		pb_orderview = (ProgressBar) findViewById(R.id.pb_orderview);

		// 加载更多按钮
		footerView = getLayoutInflater().inflate(R.layout.loadmore, null);
		but_loadMore = (Button) footerView.findViewById(R.id.loadMoreButton);
		lv_orderview.addFooterView(footerView);
		but_loadMore.setOnClickListener(loadMoreListener);

		// Credentials come from what was stored at sign-in. With nothing stored, the strings are
		// empty and the id is 0, and they are sent as they are.
		SharedPreferences sp = getSharedPreferences(Config.key_userinfo, MODE_PRIVATE);
		var_username = sp.getString(Config.key_username, "");
		var_apprnd = sp.getString(Config.key_apprnd, "");

		var_userid = sp.getInt(Config.key_userid, 0);

		lv_orderview.setOnItemClickListener(onItemClickListener);

	}

	/**
	 * Sets the footer to a loading text before posting. The reply replaces it, except when the
	 * request fails.
	 */
	public void initData() {
		but_loadMore.setText("加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("username", var_username);
		rp.put("apprnd", var_apprnd);
		rp.put("userid", String.valueOf(var_userid));
		rp.put("page", String.valueOf(page));
		loading = true;
		client.post(Config.webhost + "order/getList", rp,
				responseHandler = new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						pb_orderview.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						// Cleared before parsing, so a parse error below still lets the next tap
						// through.
						loading = false;
						pb_orderview.setVisibility(View.GONE);
						try {
							Gson gson = new Gson();
							tmpList = gson.fromJson(content,
									new TypeToken<OrderModelList>() {
									}.getType());
							// Any status other than "success" is treated the same as running out
							// of orders.
							if (tmpList.getStatus().equals("success")) {

								if (tmpList.getOrders().size() >= 1) {
									// Page 0 makes the adapter over the reply, and later pages add
									// to the same orders list the adapter holds. For example,
									// after pages 0 and 1, page is 2 and the next tap fetches page
									// 2.
									if (page == 0) {
										// 第一次的数据加载

										orderModelList = tmpList;
										orderAdapter = new OrderAdapter(
												OrderViewActivity.this,
												orderModelList);
										lv_orderview.setAdapter(orderAdapter);
									} else {
										// 第二次的数据填充

										orderModelList.orders.addAll(tmpList
												.getOrders());

										orderAdapter.notifyDataSetChanged();
									}
									page++;
									but_loadMore
											.setText("点击加载更多>>");
								} else {
									// 全部获取完成
									but_loadMore.setText("没有新订单了！");
								}
							} else {
								but_loadMore.setText("没有新订单了！");
							}
						} catch (Exception e) {
							// A reply that fails to parse leaves page unchanged, so the next tap
							// asks for the same page again.
							but_loadMore.setText("点击加载更多>>");
						}

					}

					// A failure hides the progress bar and says so. The button text is left as it
					// was set in initData.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loading = false;
						pb_orderview.setVisibility(View.GONE);
						Toast.makeText(OrderViewActivity.this, "网络连接错误，请稍候重试！",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	// 去支付页面
	public void payit(String ddno) {
		// Sends the order number under the "ddno" extra.
		Intent it = new Intent();
		it.putExtra("ddno", ddno);
		it.setClass(OrderViewActivity.this, PayActivity.class);
		startActivity(it);
	}

}
