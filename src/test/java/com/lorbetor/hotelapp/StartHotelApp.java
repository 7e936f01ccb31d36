/*
 * Prints the first page of the hotel list: the title and price of each row, and the footer's
 * button text in brackets.
 */
package com.lorbetor.hotelapp;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/**
 * Starts the app under Robolectric against the stub server and prints the first page of the
 * hotel list: mvn -q test -Dtest=StartHotelApp
 */
public class StartHotelApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		ListView list = launch().findViewById(R.id.hotel_list);
		// The check asks for more than one row because the footer alone already counts as one.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		System.out.println("Hotel list from " + server.url());
		// the last row is the load-more footer
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(row.findViewById(R.id.title) != null
					? text(row, R.id.title) + "  " + text(row, R.id.price)
					: "[" + text(row, R.id.loadMoreButton) + "]");
		}
	}
}
