/*
 * Lists a hotel's rooms, showing each room's title and short info in a recycled room_item row. The
 * room list is held by reference and read on every call, so changes to it appear once the list
 * view asks for its rows again. The holder lookup happens only when a row is first inflated.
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
import com.lorbetor.hotelapp.entity.HotelDetail;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {

	private Context mContext;
	public List<HotelDetail.Room> roomlist;

	public RoomListAdapter(Context context, List<HotelDetail.Room> roomlist) {
		mContext = context;
		this.roomlist = roomlist;
	}

	@Override
	public int getCount() {
		return roomlist.size();
	}

	@Override
	public Object getItem(int position) {
		return roomlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomItem roomItem = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.room_item, null);

			roomItem = new RoomItem();
			roomItem.tv_title = (TextView) convertView
					.findViewById(R.id.hotel_detail_room_title);
			roomItem.tv_smallinfo = (TextView) convertView
					.findViewById(R.id.hotel_detail_room_smallinfo);
			convertView.setTag(roomItem);
		} else {
			roomItem = (RoomItem) convertView.getTag();
		}
		roomItem.tv_title.setText(roomlist.get(position).getTitle());
		roomItem.tv_smallinfo.setText(roomlist.get(position).getSmallinfo());
		return convertView;
	}

	/**
	 * Holder stored as the row's tag, so recycled rows skip findViewById.
	 */
	private static final class RoomItem { // 自定义控件集合
		public TextView tv_title;
		public TextView tv_smallinfo;
		public Button but_toorder;
	}

}
