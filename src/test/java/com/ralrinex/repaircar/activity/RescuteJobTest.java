/*
 * Sends a one-key rescue request and checks what the backend stored. Two cars are added through
 * the car API, the photo provider is registered, and the rescue screen is opened from the home
 * map. Each sub-screen (photo picker, car list, map picker) is found with started, driven, and its
 * result handed back with receiveResult in the order the form needs. After submit, the stored
 * order is read back through RI. Finally the rescue screen's result is fed to MainActivity, whose
 * panel must show that it is waiting for a response.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.custom.vg.list.CustomListView;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.PictureStore;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.dialog.VoiceDialog;
import com.ralrinex.repaircar.fragment.HomeMapJobTest;
import com.ralrinex.repaircar.photo.activity.PhotoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** One-key rescue from the home map, with fault chips, text, a photo, a voice note, a picked car and a picked place. */
@RunWith(AppTestRunner.class)
public class RescuteJobTest {

	/**
	 * Repair-information endpoint; method 16 with a usercode and page lists that user's orders,
	 * newest first as read at index 0 below.
	 */
	public static final String RI = "http://api.example/interfaceflie/repairinformation_interface.ashx";

	@Test
	public void oneKeyRescueIsSentWithPhotoCarAndPlaceAndTheHomePanelWaits() throws Exception {
		String user = Accounts.signIn("13913000121", "pw13121");
		// Two cars with different brand ids are added, so the car list has two rows and the test
		// must pick the right one.
		addCar(user, "1", "11", "101", "粤A12101");
		addCar(user, "2", "21", "108", "粤A12102");
		// Registers PictureStore under the "media" authority, so the photo picker's grid has an
		// image at position 0.
		Robolectric.buildContentProvider(PictureStore.class).create("media");
		MainActivity main = HomeMapJobTest.openMain();
		Intent help = HomeMapJobTest.oneKey(main);
		RescuteActivity r = Run.open(help);

		CustomListView chips = (CustomListView) r.findViewById(R.id.lv_choice);
		chips.getChildAt(1).performClick(); // 电瓶
		((EditText) r.findViewById(R.id.et_rescue_text)).setText("打不着火");

		r.selectPhoto(null);
		Intent pick = started(PhotoActivity.class);
		PhotoActivity photos = Run.open(pick);
		GridView grid = (GridView) photos.findViewById(R.id.showallphoto_myGrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		photos.doFinish(null);
		// The result intent is null; the code alone is enough for the form to raise its image
		// count to 1.
		shadowOf(r).receiveResult(pick, shadowOf(photos).getResultCode(), null);
		assertEquals("1", ((TextView) r.findViewById(R.id.tv_browser_imgnum)).getText().toString());

		r.prepareVoice(null);
		VoiceDialog voice = (VoiceDialog) ShadowDialog.getLatestDialog();
		touch(voice.btnVoice, MotionEvent.ACTION_DOWN);
		touch(voice.btnVoice, MotionEvent.ACTION_UP);
		// A down then an up on the record button leaves one voice note in the dialog's list.
		assertEquals(1, voice.lv.getAdapter().getCount());
		r.closeVoiceDialog(null);

		r.doSelectCar(null);
		Intent cars = started(CarInfoActivity.class);
		CarInfoActivity carInfo = Run.open(cars);
		ListView list = (ListView) carInfo.findViewById(R.id.lv_my_car_list);
		// Row order is not assumed: whichever of the first two rows shows 宝马 is picked.
		View bmw = list.getChildAt(Run.texts(list.getChildAt(0)).contains("宝马") ? 0 : 1);
		bmw.findViewById(R.id.ll_edit_center).performClick();
		shadowOf(r).receiveResult(cars, shadowOf(carInfo).getResultCode(), null);

		r.doSelectLocation(null);
		Intent place = started(MapActivity.class);
		MapActivity map = Run.open(place);
		// BaiduMap's click listener is private, so it is read by reflection and called with a
		// LatLng to simulate a tap at 23.135, 113.3.
		Field tap = BaiduMap.class.getDeclaredField("mapClickListener");
		tap.setAccessible(true);
		((BaiduMap.OnMapClickListener) tap.get(((MapView) map.findViewById(R.id.mapv_map)).getMap())).onMapClick(new LatLng(23.135, 113.3));
		map.findViewById(R.id.ll_map_ok).performClick();
		shadowOf(r).receiveResult(place, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		r.findViewById(R.id.button_baoxiu).performClick();
		Run.until(30, () -> r.isFinishing());
		// Reads back the user's first page of orders and takes entry 0, the order just sent.
		JSONObject sent = new JSONObject(Accounts.post(RI, "method", "16", "usercode", user, "page", "1")).getJSONArray("infolist").getJSONObject(0);
		// The chosen chip and the typed text are joined with two spaces.
		assertEquals("电瓶  打不着火", sent.getString("ordervalue"));
		assertTrue(sent.getString("images"), sent.getString("images").contains("imageurl"));
		assertEquals("宝马", sent.getString("brandname"));
		assertEquals(23.135, sent.getDouble("carlatitude"), 1e-6);
		assertEquals(113.3, sent.getDouble("carlongitude"), 1e-6);

		// Feeding the rescue screen's result to main switches the home panel to the waiting state.
		shadowOf(main).receiveResult(help, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertTrue(Run.texts(main.findViewById(R.id.ll_rescute_handle)).contains("正在等待回应"));
	}

	public static void addCar(String user, String brand, String type, String style, String plate) throws Exception {
		// vehiclenum is "LV" plus the plate from index 3. For "粤A12101" that gives "LV2101", and
		// fdjh is "E" plus style, here "E101".
		Accounts.post("http://service.example/interfaceflie/CarUser.ashx", "method", "insertcar", "usercode", user, "brandid", brand,
				"icensenum", plate, "carstyle", style, "carclass", "", "caryear", "2015", "vehiclenum", "LV" + plate.substring(3),
				"kilometers", "1000", "cartype", type, "displacement", "1.8T", "transmission", "自动", "fdjh", "E" + style);
	}

	public static Intent started(Class<?> c) throws Exception {
		Intent[] i = new Intent[1];
		// Polls nextStarted and discards intents for other classes until one for c appears, then
		// returns it unopened.
		Run.until(10, () -> (i[0] = Run.nextStarted()) != null && c.getName().equals(i[0].getComponent().getClassName()));
		return i[0];
	}

	static void touch(View v, int action) {
		// Down time and event time are the same instant; the touch lands at (1, 1) inside the
		// view.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

}
