package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.FactoryViewActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.TestingViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.classic.InitSystem;

/** Job 11: the home map asks for the shops near the location fix, shows them as markers, and a marker's card opens the shop. */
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

	@SuppressWarnings("unchecked")
	static List<Marker> markers(MapView map, List<Marker> into) throws Exception {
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
