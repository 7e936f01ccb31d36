/*
 * Shows the stored user name and phone number and offers two actions: open the order list, or log
 * out. initData reads the user-info preferences and wires both listeners. Logging out clears that
 * whole preferences file and returns to the login screen.
 */
package com.lorbetor.hotelapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetor.hotelapp.R;

public class UserCenterActivity extends Activity {

	public TextView tv_username,tv_telphone,tv_money,tv_order;
	private Button but_exit;
	
	
	View.OnClickListener ExitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			SharedPreferences sp = getSharedPreferences(Config.key_userinfo, MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// clear removes every key in the user-info file, so MainActivity afterwards finds no
			// username and sends the user to login.
			editor.clear();
			editor.commit();
			
			Intent it = new Intent();
			it.setClass(UserCenterActivity.this, LoginActivity.class);
			startActivity(it);
			// Finishing here keeps the back button from returning to the user centre after logout.
			UserCenterActivity.this.finish();
			
		}
	};
	
	View.OnClickListener ShowOrderList = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//显示 订单列表
			Intent it = new Intent();
			it.setClass(UserCenterActivity.this, OrderViewActivity.class);
			startActivity(it);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		// 初始化控件与数据
		findViews();
		
		
		initData();
	}

	public void findViews(){
	
		tv_username = (TextView) findViewById(R.id.usercenter_username);
		tv_telphone = (TextView) findViewById(R.id.usercenter_telphone);
		tv_money = (TextView) findViewById(R.id.usercenter_money);
		tv_order = (TextView) findViewById(R.id.usercenter_order);
		but_exit = (Button) findViewById(R.id.usercenter_exit);
		
	}
	
	public void initData(){
		
		SharedPreferences sp = getSharedPreferences(Config.key_userinfo, MODE_PRIVATE);
		// A missing value shows a placeholder instead of an empty label.
		tv_username.setText("姓名："+	sp.getString(Config.key_username, "暂无"));
		tv_telphone.setText("手机："+sp.getString(Config.key_telphone, "暂无"));
		
		tv_order.setOnClickListener(ShowOrderList);
		but_exit.setOnClickListener(ExitListener);
		
	}
}
