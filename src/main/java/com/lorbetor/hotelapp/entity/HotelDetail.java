/*
 * Gson fills this from the hotel/getDetail reply, matching JSON keys to the field names. Keys
 * missing from the reply leave their fields null.
 */
package com.lorbetor.hotelapp.entity;

import java.util.List;

public class HotelDetail {

	public static class Room {
		public String title;
		public String smallinfo;

		public String getTitle() {
			return title;
		}

		public String getSmallinfo() {
			return smallinfo;
		}
	}

	public String status;
	public String title;
	public String titlepic;
	public String address;
	public String telphone;
	/**
	 * Passed unchanged to RoomListAdapter, with each Room giving a title and a smallinfo.
	 */
	public List<Room> rooms;

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public String getAddress() {
		return address;
	}

	public String getTelphone() {
		return telphone;
	}

	public List<Room> getRooms() {
		return rooms;
	}
}
