/*
 * Shows each order from an OrderModelList as a list row with its number, hotel name, address,
 * phone, stay dates, total and a status label on a button. Rows are inflated from orderview_item
 * once and then recycled through a holder kept in the view's tag. Every call rebinds all fields
 * from the order at that position. A fixed switch turns each order's numeric finished code into
 * the button text.
 */
package com.lorbetor.hotelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.entity.OrderModelList;

public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private OrderModelList orderModelList;

	public OrderAdapter(Context context, OrderModelList orderModelList) {
		mContext = context;
		this.orderModelList = orderModelList;
	}

	@Override
	public int getCount() {
		return orderModelList.getOrders().size();
	}

	@Override
	public Object getItem(int position) {
		return orderModelList.getOrders().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes whenever orders are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemView orderItemView = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.orderview_item, null);

			orderItemView = new OrderItemView();
			orderItemView.tv_ddno = (TextView) convertView
					.findViewById(R.id.order_item_ddno);
			orderItemView.tv_hotelname = (TextView) convertView
					.findViewById(R.id.order_item_hoteltitle);
			orderItemView.tv_address = (TextView) convertView
					.findViewById(R.id.order_item_address);
			orderItemView.tv_hotelphone = (TextView) convertView
					.findViewById(R.id.order_item_hotelphone);
			orderItemView.tv_starttime = (TextView) convertView
					.findViewById(R.id.order_item_starttime);
			orderItemView.tv_endtime = (TextView) convertView
					.findViewById(R.id.order_item_endtime);
			orderItemView.tv_totalmoney = (TextView) convertView
					.findViewById(R.id.order_item_totalmoney);
			orderItemView.but_orderstatus = (Button) convertView
					.findViewById(R.id.order_item_paybutton);

			convertView.setTag(orderItemView);
		} else {
			orderItemView = (OrderItemView) convertView.getTag();
		}
		// Each of these fields gets a fixed label in front; string concatenation turns a null
		// value into the text "null" instead of failing.
		orderItemView.tv_ddno.setText("订单号："+orderModelList.getOrders().get(position).getDdno());
		orderItemView.tv_address.setText("地址："+orderModelList.getOrders().get(position).getAddress());
		orderItemView.tv_hotelname.setText(orderModelList.getOrders().get(position).getHotelname());
		orderItemView.tv_hotelphone.setText("联系电话："+orderModelList.getOrders().get(position).getHotelphone());
		orderItemView.tv_starttime.setText("入住时间:"+orderModelList.getOrders().get(position).getStarttime());
		orderItemView.tv_endtime.setText("离开时间："+orderModelList.getOrders().get(position).getEndtime());
		orderItemView.tv_totalmoney.setText("总金额："+orderModelList.getOrders().get(position).getTotalmoney());
		
		String paystr = "";
		// Codes 0 to 4 map to waiting for payment, paid, refunding, finished and closed; any other
		// value, such as 7 or -1, takes the default abnormal-order label.
		switch (orderModelList.getOrders().get(position).getFinished()) {
		case 0:
			paystr = "等待付款";
			break;
		case 1:
			paystr = "已经付款";
			break;
		case 2:
			paystr = "退款中";
			break;
		case 3:
			paystr = "订单结束";
			break;
		case 4:
			paystr = "订单关闭";
			break;
		default:
			paystr = "订单异常";
			break;
		}
		
		// The button only displays the status text; this adapter attaches no click handler to it.
		orderItemView.but_orderstatus.setText(paystr);
		return convertView;
	}

	/**
	 * Holder for the eight row widgets, looked up once at inflation and reused by recycled rows.
	 */
	private static final class OrderItemView { // 自定义控件集合
		public TextView tv_ddno;
		public TextView tv_hotelname;
		public TextView tv_address;
		public TextView tv_hotelphone;
		public TextView tv_starttime;
		public TextView tv_endtime;
		public TextView tv_totalmoney;
		public Button but_orderstatus;
	}

}
