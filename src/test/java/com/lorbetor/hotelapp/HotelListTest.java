package com.lorbetor.hotelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lorbetor.hotelapp.activity.Config;
import com.lorbetor.hotelapp.activity.HotelDetailActivity;
import com.lorbetor.hotelapp.activity.LoginActivity;
import com.lorbetor.hotelapp.activity.MainActivity;
import com.lorbetor.hotelapp.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the hotel list against the stub server. It covers the first page of ten rows with
 * pictures, the network error toast, paging until the server has no more, opening a hotel's
 * details, the two places the user button leads, and the exit dialog. firstPage waits for the
 * adapter, which exists only after the first reply.
 */
public class HotelListTest extends AppTestBase {

	private MainActivity firstPage() throws Exception {
		MainActivity main = launch();
		waitFor(() -> main.adapter != null);
		return main;
	}

	@Test
	public void listShowsFirstPageWithPictures() throws Exception {
		MainActivity main = firstPage();
		// The server returns ten hotels per page.
		assertEquals(10, main.adapter.getCount());
		assertEquals(View.GONE, main.pb_main.getVisibility());
		// getChildAt counts the rows on screen, so index 2 is the third hotel.
		View row = main.hotelListView.getChildAt(2);
		assertEquals("东方宾馆", text(row, R.id.title));
		assertEquals("￥240起", text(row, R.id.price));
		// the served picture is 64x48; the placeholder ic_launcher is 48x48
		ImageView pic = row.findViewById(R.id.titlepic);
		waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void serverDownShowsToast() throws Exception {
		server.stop();
		MainActivity main = launch();
		waitFor(() -> "网络连接错误，请稍候重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, main.pb_main.getVisibility());
		// A failed load leaves page at 0.
		assertEquals(0, main.page);
	}

	@Test
	public void loadMoreAppendsUntilNoRecord() throws Exception {
		MainActivity main = firstPage();
		// a second tap before the reply asks for nothing more
		main.loadMoreButton.performClick();
		main.loadMoreButton.performClick();
		// The later check for exactly 11 rows would catch the second page being added twice.
		waitFor(() -> main.adapter.getCount() >= 11);
		assertEquals("希尔顿酒店", main.listData.data.get(10).getTitle());
		main.loadMoreButton.performClick();
		String norecord = main.getString(R.string.norecord);
		// The server's second page holds one hotel, so the third tap gets nothing back, the button
		// switches to the norecord text and page stays at 2.
		waitFor(() -> norecord.equals(main.loadMoreButton.getText().toString()));
		assertEquals(11, main.adapter.getCount());
		assertEquals(2, main.page);
	}

	@Test
	public void tappedHotelShowsItsRooms() throws Exception {
		MainActivity main = firstPage();
		// This clicks position 1 with id 2, which is the second row.
		main.hotelListView.performItemClick(null, 1, 2);
		HotelDetailActivity detail = next(main);
		waitFor(() -> detail.lv_rooms.getAdapter() != null);
		assertEquals("金陵饭店", detail.tv_title.getText().toString());
		assertEquals("金陵饭店大床房", text(detail.lv_rooms.getAdapter().getView(1, null, detail.lv_rooms),
				R.id.hotel_detail_room_title));
	}

	@Test
	public void unknownHotelShowsToast() throws Exception {
		MainActivity main = firstPage();
		// Both the row's id and the click's id become 999, a hotel the stub server doesn't have,
		// so the detail request fails whichever id the list sends.
		main.listData.data.get(0).id = 999;
		main.hotelListView.performItemClick(null, 0, 999);
		HotelDetailActivity detail = next(main);
		waitFor(() -> "获取酒店信息失败，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		// The failure path never sets an adapter.
		assertEquals(null, detail.lv_rooms.getAdapter());
	}

	@Test
	public void userButtonOpensLoginOrUserCenter() throws Exception {
		MainActivity main = launch();
		main.but_usercenter.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Only the stored username decides where the button leads.
		prefs(main).edit().putString(Config.key_username, "demo").commit();
		main.but_usercenter.performClick();
		assertEquals(UserCenterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity main = launch();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's button handling is posted to the main looper, so the looper is run before
		// the check.
		ShadowLooper.idleMainLooper();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
