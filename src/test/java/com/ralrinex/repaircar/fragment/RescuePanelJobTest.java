/*
 * Follows one rescue order through the home screen's handling panel. orderPlaced() adds a car,
 * opens MainActivity, submits a rescue request through RescuteActivity and waits for the waiting
 * text. offer() plays the shop side: it reads the newest order from the backend, fetches the shop
 * the order points at, and broadcasts the offer as a push Intent built by push(). The tests then
 * poll the panel with panelShows() and read the backend order with order() to check each state.
 */
package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.MessegFactoryInfoActivity;
import com.ralrinex.repaircar.activity.RescuteActivity;
import com.ralrinex.repaircar.activity.RescuteJobTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The home panel follows a rescue order: a shop's offer arrives by push, the user takes it, the shop finishes, the user completes. */
@RunWith(AppTestRunner.class)
public class RescuePanelJobTest {

	@Test
	public void offerIsTakenAndTheOrderCompleted() throws Exception {
		MainActivity main = orderPlaced("13913000131");
		JSONObject shop = offer();
		// The panel must name the shop returned by offer() before its buttons are used.
		panelShows(main, shop.getString("companyName"));
		main.findViewById(R.id.tv_handle_facrotyname).performClick();
		MessegFactoryInfoActivity card = Run.open(RescuteJobTest.started(MessegFactoryInfoActivity.class));
		String away = ((TextView) card.findViewById(R.id.tv_mesfactory_km)).getText().toString();
		// The distance is either in metres or a kilometre figure under 20; a figure such as
		// "3.2公里" has its unit stripped and parses to 3.2.
		assertTrue(away, away.endsWith("米") || Double.parseDouble(away.replace("公里", "")) < 20);
		card.findViewById(R.id.ll_mesfactory_tele).performClick();
		assertEquals("tel:" + shop.getString("telephone"), Run.nextStarted().getData().toString());

		// Accepting the offer switches the panel to the finish prompt.
		main.findViewById(R.id.iv_handle_tongyi).performClick();
		panelShows(main, "叫单结束，请点击完成");
		// A type 8 push carrying the order, shop and user codes acts as the shop finishing the
		// job; after it, the panel names the taker by phone.
		push("{\"aqp_type\":\"8\",\"infocode\":\"" + order().getString("ordercode") + "\",\"factorycode\":\"" + shop.getString("id")
				+ "\",\"carusercode\":\"" + Accounts.usercode() + "\"}");
		panelShows(main, "接单人：" + shop.getString("telephone"));
		main.findViewById(R.id.iv_handle_wancheng).performClick();
		// Completing hides the panel and brings back the one-key help button, and the backend
		// order class becomes 16.
		Run.until(20, () -> main.findViewById(R.id.ll_rescute_handle).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ib_one_key_help).getVisibility());
		assertEquals("16", order().getString("orderclass"));
	}

	@Test
	public void theShopCanBeChangedTwiceAnOrder() throws Exception {
		MainActivity main = orderPlaced("13913000132");
		// left is the number of changes still allowed after each change: 1 after the first and 0
		// after the second, which the panel text must echo.
		for (int left = 1; left >= 0; left--) {
			JSONObject shop = offer();
			panelShows(main, shop.getString("companyName"));
			main.findViewById(R.id.iv_handle_huanyijia).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			panelShows(main, "正在等待回应");
			panelShows(main, "您还可以换" + left + "次！");
			// After each change the backend has moved the order to a different shop, which the
			// next offer() then reads.
			assertTrue(!shop.getString("id").equals(order().getString("factoryid")));
		}
		// A third offer arrives, but changing again is refused with a toast and no confirm dialog.
		panelShows(main, offer().getString("companyName"));
		main.findViewById(R.id.iv_handle_huanyijia).performClick();
		assertEquals("您更换的有些频繁，请稍等片刻！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unansweredOrderTimesOutAfterThreeMinutesAndCancelledOrderEnds() throws Exception {
		MainActivity main = orderPlaced("13913000133");
		RescueFragment f = RepairCarApplication.getInstance().rescuefragment;
		// runCount is a private field of RescueFragment, so it is set by reflection. At 179 the
		// next tick reaches 180 s, the three minutes of the test name, which raises the timeout
		// dialog.
		Field clock = RescueFragment.class.getDeclaredField("runCount");
		clock.setAccessible(true);
		clock.setInt(f, 179); // the panel's clock, 179 s after the order
		Run.until(10, () -> "应答超时,请重新叫单【一键救援】!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		// The backend marks the order class 4 while the timeout dialog is still open.
		Run.until(20, () -> "4".equals(order().getString("orderclass")));
		timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.until(10, () -> main.findViewById(R.id.ll_rescute_handle).getVisibility() == View.GONE);

		// The old order is kept so that the new one can be recognised by a changed ordercode.
		JSONObject before = order();
		placeRescue(main);
		Run.until(20, () -> !order().getString("ordercode").equals(before.getString("ordercode")));
		// Closing the panel and confirming also gives the order class 4 and hides the panel.
		main.findViewById(R.id.tv_handle_guanbi).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.until(20, () -> "4".equals(order().getString("orderclass")));
		Run.until(10, () -> main.findViewById(R.id.ll_rescute_handle).getVisibility() == View.GONE);
	}

	/** A user with a car on the home screen who has asked for rescue. */
	static MainActivity orderPlaced(String tel) throws Exception {
		// The plate keeps tel from index 6 on, so an 11-digit tel gives its last five digits.
		RescuteJobTest.addCar(Accounts.signIn(tel, "pw" + tel), "1", "11", "101", "粤A" + tel.substring(6));
		MainActivity main = HomeMapJobTest.openMain();
		placeRescue(main);
		panelShows(main, "正在等待回应");
		return main;
	}

	static void placeRescue(MainActivity main) throws Exception {
		Intent help = HomeMapJobTest.oneKey(main);
		RescuteActivity r = Run.open(help);
		((EditText) r.findViewById(R.id.et_rescue_text)).setText("爆胎");
		r.findViewById(R.id.button_baoxiu).performClick();
		Run.until(20, () -> r.isFinishing());
		// The rescue screen's result is passed back to main by hand; the panel starts only after
		// main receives it.
		shadowOf(main).receiveResult(help, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
	}

	public static void panelShows(MainActivity main, String text) throws Exception {
		Run.until(20, () -> Run.texts(main.findViewById(R.id.ll_rescute_handle)).contains(text));
	}

	/** The user's newest order, as the backend lists it (method 16). */
	public static JSONObject order() throws Exception {
		// Page 1 of method 16 is read, and its first entry is taken as the newest order.
		return new JSONObject(Accounts.post(RescuteJobTest.RI, "method", "16", "usercode", Accounts.usercode(), "page", "1"))
				.getJSONArray("infolist").getJSONObject(0);
	}

	/** The shop the backend offers the order to makes its offer, as the push service delivers it; returns the shop (method 20). */
	public static JSONObject offer() throws Exception {
		JSONObject o = order();
		// The method 20 reply carries no id, so the order's factoryid is put into it before it is
		// returned for later comparisons.
		JSONObject shop = new JSONObject(Accounts.post(RescuteJobTest.RI, "method", "20", "factoryid", o.getString("factoryid")));
		shop.put("id", o.getString("factoryid"));
		// The type 6 payload holds the order code, the shop's phone, id and coordinates (jd from
		// longitude, wd from latitude) and the user code.
		push(new JSONObject().put("aqp_type", "6").put("infocode", o.getString("ordercode")).put("tele", shop.getString("telephone"))
				.put("factoryid", o.getString("factoryid")).put("jd", shop.getString("longitude")).put("wd", shop.getString("latitude"))
				.put("carusercode", Accounts.usercode()).toString());
		return shop;
	}

	static void push(String values) throws Exception {
		Intent i = new Intent("com.ralrinex.repaircar.action.PUSH");
		// The user code is the channel; the payload goes as a string under "values", inside a JSON
		// object under the data extra.
		i.putExtra("com.avos.avoscloud.Channel", Accounts.usercode());
		i.putExtra("com.avos.avoscloud.Data", new JSONObject().put("values", values).toString());
		RuntimeEnvironment.getApplication().sendBroadcast(i);
	}
}
