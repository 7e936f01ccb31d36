/*
 * Shows the paged hotel list that opens the app, and routes to login, the user centre or a hotel's
 * detail page. onCreate starts the update and push services, then findViews wires the widgets and
 * footer before initData posts the first page request. Each reply either fills listData and builds
 * the adapter (page 0) or appends to the same listData, and page counts the non-empty pages
 * received. The loading flag is set before each post and cleared in onFinish, and the load-more
 * button checks it, so only one page request is out at a time.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.adapter.LoaderAdapter;
import com.lorbetor.hotelapp.cache.ImageLoader;
import com.lorbetor.hotelapp.entity.HotelList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends Activity {

	/**
	 * Holds every hotel shown so far. The adapter is built on this same object, so appending to
	 * its data and calling notifyDataSetChanged is enough to show a new page.
	 */
	public HotelList listData;
	public Button but_usercenter;
	public ListView hotelListView;
	public LoaderAdapter adapter;
	/**
	 * Number of the next page to request. It moves forward only after a page with at least one
	 * hotel arrives.
	 */
	public int page = 0;
	public ProgressBar pb_main;
	// AsyncHttpClient 1.4.4 holds a reply's handler only weakly, so it is kept here until delivered.
	public AsyncHttpResponseHandler responseHandler;
	// True while a page request is out, so load-more can't ask for the same page twice.
	public boolean loading;

	public Button loadMoreButton;
	public View footerView;

	// 跳转到登录页或用户中心

	View.OnClickListener goUserCenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences sp = MainActivity.this.getSharedPreferences(Config.key_userinfo,
					MODE_PRIVATE);
			Intent it = new Intent();
			// A missing username reads back as "none", so with no stored login the user goes to
			// LoginActivity; any other value opens the user centre.
			if (sp.getString(Config.key_username, "none").equals("none")) {
				// 去登陆
				it.setClass(MainActivity.this, LoginActivity.class);
			} else {
				// 去用户中心
				it.setClass(MainActivity.this, UserCenterActivity.class);
			}

			startActivity(it);
		}

	};

	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a fling marks the adapter busy; idle and finger-dragging both clear the flag.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 空闲状态
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 触摸后滚动
				adapter.setFlagBusy(false);
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// 滑翔状态
				adapter.setFlagBusy(true);
				break;
			}
			// Redraws the visible rows after each state change so they pick up the new busy flag.
			adapter.notifyDataSetChanged();
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	// 当ITEM被点击之后

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only a footer is added to the list, so the position of a hotel row is also its index
			// in listData.data.
			HotelList.Hotel thotel = listData.data.get(position);

			Intent it = new Intent();
			it.setClass(MainActivity.this, HotelDetailActivity.class);
			it.putExtra("hotelid", thotel.getId());
			startActivity(it);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

	};

	View.OnClickListener loadMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A second tap before the reply would post the same page number again and append its
			// hotels twice.
			if (loading)
				return;
			loadMoreButton.setText("获取中...");
			initData();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();

		findViews();

		initData();

	}

	/**
	 * Posts the current page number to hotel/getList. The reply advances page, not this method, so
	 * calling it again after a failure asks for the same page.
	 */
	public void initData() {
		AsyncHttpClient req = new AsyncHttpClient();
		String url = Config.webhost + "hotel/getList";
		// The timeout is in milliseconds, so 100000 gives a hundred seconds.
		req.setTimeout(100000);

		RequestParams rp = new RequestParams();
		rp.put("page", String.valueOf(page));

		loading = true;
		req.post(url, rp, responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				pb_main.setVisibility(View.VISIBLE);
				loadMoreButton.setText("获取中..");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				pb_main.setVisibility(View.GONE);
				Toast.makeText(MainActivity.this, "网络连接错误，请稍候重试！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so this is the one place loading
				// is cleared and the next load-more tap is let through.
				loading = false;
				pb_main.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				pb_main.setVisibility(View.GONE);

				try {
					Gson gson = new Gson();
					HotelList tmpHotelList = gson.fromJson(content, 
							new TypeToken<HotelList>(){
								}.getType());
					
					// An empty page means the server has no more hotels. page stays where it is
					// and the footer says so.
					if (tmpHotelList.getData().size() >= 1) {
						// Page 0 builds the adapter on the reply itself, and later pages add to
						// that same list. For example, after pages 0 and 1 arrive, page is 2 and
						// the next tap asks for page 2.
						if (page == 0) {
							// 第一次数据填充

							listData = tmpHotelList;
							adapter = new LoaderAdapter(MainActivity.this, listData);
							hotelListView.setAdapter(adapter);
						} else {
							// 第二次以后的数据加载
							listData.data.addAll(tmpHotelList.getData());
							adapter.notifyDataSetChanged();
						}
						page++;

						loadMoreButton.setText(R.string.loadmore);
					} else {
						loadMoreButton.setText(R.string.norecord);
					}
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "有问题了，请稍候再试！",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	public void findViews() {
		but_usercenter = (Button) findViewById(R.id.rightbutton);
		hotelListView = (ListView) findViewById(R.id.hotel_list);
		pb_main = (ProgressBar) findViewById(R.id.pb_main);

		// 加载更多布局
		footerView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
		hotelListView.addFooterView(footerView);

		loadMoreButton.setOnClickListener(loadMoreListener);
		hotelListView.setOnItemClickListener(onItemClickListener);
		hotelListView.setOnScrollListener(mScrollListener);
		but_usercenter.setOnClickListener(goUserCenter);

		// Empty placeholder until the first page replaces it in onSuccess.
		listData = new HotelList();
	}

	@Override
	protected void onDestroy() {

		// adapter stays null until a first non-empty page arrives, so leaving before that skips
		// clearing the cache.
		if (adapter != null) {
			ImageLoader imageLoader = adapter.getImageLoader();
			if (imageLoader != null)
				imageLoader.clearCache();
		}
		super.onDestroy();
	}
	
	// 自定义系统退出时的动作

	@Override
	public void onBackPressed() {
		
		// Back asks for confirmation instead of closing at once. The negative button has no
		// listener and only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setTitle("您确定要退出吗？")
		.setMessage("再看一会不？")
		.setPositiveButton("离开喽", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
			}
		} )
		.setNegativeButton("再看会", null)
		.show();
	}

}
