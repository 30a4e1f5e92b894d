/*
 * Tests the car wash and rescue request buttons on the home map. The first test signs in with a
 * car added through RescuteJobTest and orders an SUV fine wash, bidding the third price in the
 * backend's list, then checks the stored order text. It then feeds the wash screen's result back
 * to the main screen and follows the rescue panel from waiting to the shop's name, whose card
 * starts a call. The second test shows that both buttons send a guest to login, and that a
 * signed-in user with no car is asked to add one and taken to AddCarActivity.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.fragment.HomeMapJobTest;
import com.ralrinex.repaircar.fragment.RescuePanelJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** One-key car wash from the home map: car size, wash type and a bid from the backend's price list; the home panel then follows it. */
@RunWith(AppTestRunner.class)
public class CarWashJobTest {

	@Test
	public void washIsOrderedWithSizeTypeAndBidAndItsShopCardCalls() throws Exception {
		// signIn's return value is passed on to addCar, which registers the car under that
		// account.
		RescuteJobTest.addCar(Accounts.signIn("13913000141", "pw13141"), "1", "11", "101", "粤A14101");
		MainActivity main = HomeMapJobTest.openMain();
		// The wash button is used only after the home tab shows the car view, that is, once the
		// user's car has loaded.
		Run.until(20, () -> main.findViewById(R.id.rl_add_new_car_view).isShown());
		main.findViewById(R.id.ib_nearby_xiche).performClick();
		Intent wash = RescuteJobTest.started(CarWashActivity.class);
		CarWashActivity w = Run.open(wash);
		ListView prices = (ListView) w.findViewById(R.id.lv_carwash_pricelist);
		w.findViewById(R.id.ll_carwash_suv).performClick();
		w.findViewById(R.id.ll_carwash_jingxi).performClick();
		w.findViewById(R.id.ll_carwash_jiagexuanze).performClick();
		// Price rows arrive from the backend, so the list is polled until at least three rows are
		// laid out; getChildAt(2) is the third visible row.
		Run.until(20, () -> prices.getChildCount() > 2);
		prices.getChildAt(2).findViewById(R.id.ll_washprice_adapte_text).performClick();
		assertEquals("20元", ((TextView) w.findViewById(R.id.tv_carwash_xuanvalue)).getText().toString());
		w.findViewById(R.id.ll_carwash_yjxc).performClick();
		Run.until(20, () -> w.isFinishing());
		// The order text joins size, wash type and bid: SUV, 精洗 and 20元 give "SUV 精洗 出价：20元".
		assertEquals("SUV 精洗 出价：20元", RescuePanelJobTest.order().getString("ordervalue"));

		// The wash screen's own result code and intent are passed to the main screen, whose panel
		// then follows the order.
		shadowOf(main).receiveResult(wash, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		RescuePanelJobTest.panelShows(main, "正在等待回应");
		// The shop name is taken from the backend's offer, so the panel is checked against that
		// value rather than a fixed name.
		String shop = RescuePanelJobTest.offer().getString("companyName");
		RescuePanelJobTest.panelShows(main, shop);
		main.findViewById(R.id.tv_handle_facrotyname).performClick();
		AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shop, ((TextView) card.findViewById(R.id.tv_factoryejec_text)).getText().toString());
		card.findViewById(R.id.ll_factoryejec_tele).performClick();
		// The card's phone row starts ACTION_CALL, which places the call directly instead of
		// opening the dialer.
		assertEquals(Intent.ACTION_CALL, Run.nextStarted().getAction());
	}

	@Test
	public void bothRequestsNeedALoginAndThenACar() throws Exception {
		MainActivity guest = HomeMapJobTest.openMain();
		for (int button : new int[] { R.id.ib_one_key_help, R.id.ib_nearby_xiche }) {
			guest.findViewById(button).performClick();
			// Without a login, each button starts LoginActivity instead of a request.
			assertEquals(LoginActivity.class.getName(), Run.nextStarted().getComponent().getClassName());
		}
		Accounts.signIn("13913000142", "pw13142");
		MainActivity main = HomeMapJobTest.openMain();
		Run.until(20, () -> main.findViewById(R.id.rl_add_new_car_box).isShown());
		for (int button : new int[] { R.id.ib_one_key_help, R.id.ib_nearby_xiche }) {
			main.findViewById(button).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			// A signed-in user with no car gets this question for both buttons, and confirming it
			// opens AddCarActivity.
			assertEquals("添加上您的爱车，才能叫单！是否加入？", shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			RescuteJobTest.started(AddCarActivity.class); // (the wash button's login went on to the shop list)
		}
	}
}
