package com.lorbetor.hotelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorbetor.hotelapp.activity.Config;
import com.lorbetor.hotelapp.activity.OrderViewActivity;
import com.lorbetor.hotelapp.activity.PayActivity;
import com.lorbetor.hotelapp.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the order list and payment for the logged-in user "demo". It checks each row's status
 * text, paging to twelve orders, which rows open PayActivity, a rejected session, and paying an
 * order only once. orders opens the list from the user center and waits until the first reply has
 * replaced the loading text. status renders a row through the adapter and joins its order number
 * to its status label.
 */
public class OrderTest extends AppTestBase {

	/** The data file's user, logged in from the hotel list, opens the order list. */
	private OrderViewActivity orders(UserCenterActivity center) throws Exception {
		center.tv_order.performClick();
		OrderViewActivity orders = next(center);
		waitFor(() -> !orders.but_loadMore.getText().toString().equals("加载中..."));
		return orders;
	}

	private static String status(OrderViewActivity orders, int position) {
		View row = orders.orderAdapter.getView(position, null, orders.lv_orderview);
		return text(row, R.id.order_item_ddno) + " " + text(row, R.id.order_item_paybutton);
	}

	@Test
	public void listShowsStatusesPagesAndOpensPayForUnpaid() throws Exception {
		OrderViewActivity orders = orders(logIn(loginScreen(), "demo", "123456"));
		assertEquals(10, orders.orderAdapter.getCount());
		// The finished values 0, 1 and 4 show as 等待付款, 已经付款 and 订单关闭.
		assertEquals("订单号：202612010000 等待付款", status(orders, 0));
		assertEquals("订单号：202612020001 已经付款", status(orders, 1));
		assertEquals("订单号：202612050004 订单关闭", status(orders, 4));
		orders.but_loadMore.performClick();
		// After this double tap, a count of exactly 12 below shows that the second page was not
		// added twice.
		orders.but_loadMore.performClick();
		waitFor(() -> orders.orderAdapter.getCount() >= 12);
		orders.but_loadMore.performClick();
		waitFor(() -> orders.but_loadMore.getText().toString().equals("没有新订单了！"));
		assertEquals(12, orders.orderAdapter.getCount());

		// Row 1 is already paid, so tapping it starts no activity.
		orders.lv_orderview.performItemClick(null, 1, 1);
		assertEquals(null, shadowOf(orders).getNextStartedActivity());
		orders.lv_orderview.performItemClick(null, 5, 5);
		assertEquals("202612060005", shadowOf(orders).getNextStartedActivity().getStringExtra("ddno"));
	}

	@Test
	public void staleSessionShowsNoOrders() throws Exception {
		UserCenterActivity center = logIn(loginScreen(), "demo", "123456");
		// With apprnd changed, the server returns no orders: the adapter is never set and the
		// button says there are no orders.
		prefs(center).edit().putString(Config.key_apprnd, "stale").commit();
		OrderViewActivity orders = orders(center);
		assertEquals("没有新订单了！", orders.but_loadMore.getText().toString());
		assertEquals(null, orders.orderAdapter);
	}

	@Test
	public void payMarksTheOrderPaid() throws Exception {
		UserCenterActivity center = logIn(loginScreen(), "demo", "123456");
		OrderViewActivity orders = orders(center);
		orders.lv_orderview.performItemClick(null, 0, 0);
		PayActivity pay = next(orders);
		// The failure button sends nothing, so a freshly loaded list still shows the order as
		// unpaid.
		pay.but_payfailed.performClick();
		assertTrue(pay.isFinishing());
		assertEquals("订单号：202612010000 等待付款", status(orders(center), 0));

		orders.lv_orderview.performItemClick(null, 0, 0);
		PayActivity payAgain = next(orders);
		payAgain.but_paysuccess.performClick();
		waitFor(payAgain::isFinishing);
		assertEquals("付款成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("订单号：202612010000 已经付款", status(orders(center), 0));

		// a paid order can't be paid again
		PayActivity stale = start(payAgain.getIntent());
		stale.but_paysuccess.performClick();
		waitFor(() -> "付款失败，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
	}
}
