/*
 * Gson fills this from the order list reply, which holds a status and one page of orders.
 */
package com.lorbetor.hotelapp.entity;

import java.util.List;

public class OrderModelList {

	public static class OrderModel {
		public String ddno;
		public String hotelname;
		public String address;
		public String hotelphone;
		public String starttime;
		public String endtime;
		/**
		 * Kept as the server's text, not parsed into a number.
		 */
		public String totalmoney;
		// 0 等待付款, 1 已经付款, 2 退款中, 3 订单结束, 4 订单关闭
		public int finished;

		public String getDdno() {
			return ddno;
		}

		public String getHotelname() {
			return hotelname;
		}

		public String getAddress() {
			return address;
		}

		public String getHotelphone() {
			return hotelphone;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getTotalmoney() {
			return totalmoney;
		}

		public int getFinished() {
			return finished;
		}
	}

	public String status;
	/**
	 * Null when the reply has no "orders" key, because Gson leaves missing fields unset.
	 */
	public List<OrderModel> orders;

	public String getStatus() {
		return status;
	}

	public List<OrderModel> getOrders() {
		return orders;
	}
}
