package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.FactoryViewActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.TestingViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.classic.FragmentMap;
import cn.sharesdk.classic.InitSystem;

/**
 * The home map asks for the shops near the location fix, shows them as markers, and a marker's card opens the shop;
 * its address box names the place at the map's centre.
 */
@RunWith(AppTestRunner.class)
public class HomeMapJobTest {

	@Test
	public void nearbyShopsShowAsMarkersWhoseCardOpensTheShop() throws Exception {
		MainActivity main = openMain();
		MapView map = (MapView) main.findViewById(R.id.allmapView);
		List<Marker> markers = new ArrayList<Marker>();
		Run.until(20, () -> !(markers(map, markers)).isEmpty());
		Marker shop = find(markers, "越秀汽车维修厂"), station = find(markers, "白云机动车检测中心");

		View card = tap(map, shop);
		assertTrue(Run.texts(card), Run.texts(card).contains("越秀汽车维修厂"));
		card.findViewById(R.id.ll_discount_adapter_click).performClick();
		Intent open = Run.nextStarted();
		assertEquals(FactoryViewActivity.class.getName(), open.getComponent().getClassName());
		FactoryViewActivity view = Run.open(open);
		Run.until(20, () -> Run.texts(view.getWindow().getDecorView()).contains("越秀汽车维修厂"));

		tap(map, station).findViewById(R.id.ll_discount_adapter_click).performClick();
		assertEquals(TestingViewActivity.class.getName(), Run.nextStarted().getComponent().getClassName());
	}

	@Test
	public void addressBoxNamesThePlaceAtTheCentreAfterEachDrag() throws Exception {
		MainActivity main = openMain();
		MapView map = (MapView) main.findViewById(R.id.allmapView);
		View box = main.findViewById(R.id.fl_address_box);
		Run.until(20, () -> !Run.texts(box).contains("正在定位…"));
		assertEquals("广州市人民政府\n广东省广州市越秀区府前路1号\n", Run.texts(box)); // the location fix's place

		drag(map, new LatLng(23.1320, 113.2690)); // onto 越秀自提站
		Run.until(5, () -> box.getVisibility() == View.VISIBLE);
		assertEquals("越秀自提站\n广东省广州市越秀区北京路200号\n", Run.texts(box));
		assertNull(ShadowToast.getTextOfLatestToast());

		drag(map, new LatLng(23.1291, 112.80)); // 47 km west, far from any place
		Run.until(5, () -> ShadowToast.shownToastCount() > 0);
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void leavingTheMapStopsItsLocationClientsAndClosingTheScreenEndsItsTicks() throws Exception {
		new InitSystem().LoadPage();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		Fragment rescue = FragmentMap.getFragment(RescueFragment.Key);
		LocationClient everySecond = (LocationClient) field(rescue, "mLocClient");
		LocationClient everyMinute = (LocationClient) field(rescue, "mLocationClient");
		screen.get().showLife(null); // another tab takes the map's place
		Run.until(5, () -> screen.get().findViewById(R.id.allmapView) == null);
		assertFalse(everySecond.isStarted());
		assertFalse(everyMinute.isStarted());

		Thread ticks = (Thread) field(rescue, "thread_handle");
		screen.pause().stop().destroy();
		ticks.join(5000);
		assertFalse(ticks.isAlive());
	}

	/** A finger drag on the map view that brings the given point to the map's centre. */
	static void drag(MapView map, LatLng to) throws Exception {
		LatLng from = (LatLng) field(map.getMap(), "target");
		double scale = 256 * Math.pow(2, (Float) field(map.getMap(), "zoom")); // Web Mercator pixels, as MapView draws
		float dx = (float) ((to.longitude - from.longitude) / 360 * scale);
		float dy = (float) ((mercatorY(to.latitude) - mercatorY(from.latitude)) * scale);
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - dx, y - dy, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
	}

	private static double mercatorY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Once the cars and the shops are in, a tap on one-key rescue; returns the intent it started. */
	public static Intent oneKey(MainActivity main) throws Exception {
		MapView map = (MapView) main.findViewById(R.id.allmapView);
		Run.until(20, () -> main.findViewById(R.id.rl_add_new_car_view).getVisibility() == View.VISIBLE
				&& !markers(map, new ArrayList<Marker>()).isEmpty());
		main.findViewById(R.id.ib_one_key_help).performClick();
		return Run.nextStarted();
	}

	public static MainActivity openMain() {
		new InitSystem().LoadPage(); // as the splash does before it opens the main screen
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The shops' markers on the map (those with a title), put into the given list. */
	@SuppressWarnings("unchecked")
	public static List<Marker> markers(MapView map, List<Marker> into) throws Exception {
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		into.clear();
		for (Object o : (List<Object>) f.get(map.getMap())) {
			if (o instanceof Marker && ((Marker) o).getTitle() != null) {
				into.add((Marker) o);
			}
		}
		return into;
	}

	static Marker find(List<Marker> markers, String name) {
		for (Marker m : markers) {
			if (m.getTitle().contains(name)) {
				return m;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	/** A tap on the marker, as the map view hands it on; returns the card shown above it. */
	static View tap(MapView map, Marker m) throws Exception {
		Field f = BaiduMap.class.getDeclaredField("markerClickListener");
		f.setAccessible(true);
		((BaiduMap.OnMarkerClickListener) f.get(map.getMap())).onMarkerClick(m);
		return map.getChildAt(map.getChildCount() - 1);
	}
}
