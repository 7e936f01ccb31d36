/*
 * Gson fills this from a page of hotels, each with an id, a name, a picture url and a price.
 */
package com.lorbetor.hotelapp.entity;

import java.util.List;

public class HotelList {

	public static class Hotel {
		public int id;
		public String title;
		public String titlepic;
		/**
		 * Read as an int, so a price missing from the reply stays 0.
		 */
		public int price;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getTitlepic() {
			return titlepic;
		}

		public int getPrice() {
			return price;
		}
	}

	// No initial value: a reply without "data" leaves it null.
	public List<Hotel> data;

	public List<Hotel> getData() {
		return data;
	}
}
