/*
 * Binds a HotelList's data entries to list rows, one hotel per row showing a title, a price and a
 * picture fetched through an ImageLoader. A row is inflated once and then recycled through a
 * holder stored in the view's tag, so on reuse getView only rebinds fields. Count, items and ids
 * are read from the hotel list on every call, so its current contents decide what is shown.
 */
package com.lorbetor.hotelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbetor.hotelapp.R;
import com.lorbetor.hotelapp.cache.ImageLoader;
import com.lorbetor.hotelapp.entity.HotelList;

public class LoaderAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "LoaderAdapter";

	private Context mContext;
	private int mCount;
	public HotelList hotellist;
	private boolean mBusy = false;
	/**
	 * One loader per adapter, built from the context in the constructor; getImageLoader hands
	 * callers this same instance.
	 */
	private ImageLoader mImageLoader;

	public LoaderAdapter(Context context, HotelList hotellist) {
		mContext = context;
		mCount = hotellist.data.size();
		this.hotellist = hotellist;
		mImageLoader = new ImageLoader(context);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@Override
	public int getCount() {
		return (hotellist.getData().size());

	}

	@Override
	public Object getItem(int position) {
		return hotellist.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the hotel's own id, not its position.
		return hotellist.getData().get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hotel_item, null);

			listItemView = new ListItemView();
			listItemView.tv_title = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.iv_titlepic = (ImageView) convertView
					.findViewById(R.id.titlepic);
			listItemView.tv_price = (TextView) convertView
					.findViewById(R.id.price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String url = hotellist.data.get(position).getTitlepic();
		// Reset to the launcher icon first, so a recycled row does not keep the previous hotel's
		// picture until the loader sets the new one.
		listItemView.iv_titlepic.setImageResource(R.drawable.ic_launcher);

		if (!this.mBusy) {
			mImageLoader.DisplayImage(url, listItemView.iv_titlepic, false);
			listItemView.tv_title.setText(hotellist.data.get(position).getTitle());
		} else {
			mImageLoader.DisplayImage(url, listItemView.iv_titlepic, false);
			listItemView.tv_title.setText(hotellist.data.get(position).getTitle());
		}
		mImageLoader.DisplayImage(url, listItemView.iv_titlepic, false);
		listItemView.tv_title.setText(hotellist.data.get(position).getTitle());
		// The price is framed by a currency sign and a suffix; a price of 199 renders as "￥199起".
		listItemView.tv_price.setText("￥"
				+ String.valueOf(hotellist.data.get(position).getPrice()) + "起");

		return convertView;
	}

	/**
	 * Holder kept as the row view's tag, so findViewById runs only when a row is first inflated.
	 */
	private static final class ListItemView { // 自定义控件集合
		public ImageView iv_titlepic;
		public TextView tv_title;
		public TextView tv_price;
	}

}
