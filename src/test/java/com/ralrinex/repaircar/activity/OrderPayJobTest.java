/*
 * Drives the check-out screen that a cart line leads to. A shared checkOut helper fills the cart,
 * selects its one line and opens the order screen once its order number has loaded. The first test
 * prices a courier delivery and checks the address rule and the amount sent to payment and stored
 * on the order. The second covers the shop and pickup-station modes with the map position and
 * pickup date, and the third repeats a check-out under a decimal-comma locale. Results from picker
 * screens are handed back by hand with receiveResult, since each opened activity is driven apart
 * from the screen that started it.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.CartJobTest.addCart;
import static com.ralrinex.repaircar.activity.CartJobTest.rows;
import static com.ralrinex.repaircar.activity.CartJobTest.text;
import static com.ralrinex.repaircar.fragment.MallJobTest.items;
import static com.ralrinex.repaircar.fragment.MallJobTest.next;
import static com.ralrinex.repaircar.fragment.MallJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** Check out — delivery mode, shop / station / address / position, dates, freight and points; order_save, order_update. */
@RunWith(AppTestRunner.class)
public class OrderPayJobTest {

    @Test
    public void courierCheckOutChargesFreightAndGoesToPaymentWithTheChosenAddress() throws Exception {
        String user = Accounts.signIn("13915000023", "pay23");
        // The address made here is the only one the address picker below is expected to list.
        addAddress(user, "4401", "440106", "体育西路1号");
        OrderPayActivity pay = checkOut(user, "3", "301", 3); // tyre 499, freight 10 + 5 a further one, 50 points
        // 1497.0 is 3 × 499, shown with one decimal.
        assertEquals("1497.0", text(pay, R.id.tv_order_pay_zongjia)); // at the shop: no freight
        // 3 items × 50 points each gives the 150 shown.
        assertEquals("积分：150", text(pay, R.id.tv_order_pay_jifen));
        assertEquals("{\"ds\":[]}", Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "select", "usercode", user,
                "startIndex", "1", "endIndex", "10")); // the cart line became the order's

        pay.findViewById(R.id.iv_orderpay_but_tckd).performClick(); // 物流
        // Courier freight for three items is 10 for the first plus 5 for each of the other two, 10
        // + 5 + 5 = 20, so 1497 + 20 = 1517, now shown with two decimals.
        assertEquals("1517.00", text(pay, R.id.tv_order_pay_zongjia));
        assertEquals("￥ 20.0", text(pay, R.id.tv_orderpay_youji_youfei));
        pay.findViewById(R.id.ll_order_pay_zhifu).performClick();
        // Paying by courier before an address is chosen is refused with this dialog.
        assertEquals("请选择物流的收货地址！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        pay.findViewById(R.id.ll_orderpay_youji_address).performClick();
        Intent pick = next(pay, ChoiceAddressActivity.class);
        Activity choice = Run.open(pick);
        ListView rows = ((PullToRefreshListView) choice.findViewById(R.id.ptrv_choiceaddress_list)).getRefreshableView();
        // Waiting for exactly one row checks that the picker lists only the address added at the
        // start.
        until(() -> items(rows).getCount() == 1);
        items(rows).getView(0, null, rows).findViewById(R.id.ll_address_ciewallkore).performClick();
        // The picker's result code and intent are delivered to the order screen by hand, the same
        // way as for the map and station pickers below.
        shadowOf(pay).receiveResult(pick, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // The province and city codes sent by addAddress are shown as place names here, followed
        // by the street.
        assertEquals("广东省 广州市 天河区 体育西路1号", text(pay, R.id.tv_express_address));

        pay.findViewById(R.id.ll_order_pay_zhifu).performClick();
        Intent means = next(pay, PaymentMeansActivity.class);
        // The price extra carries the total with freight, compared as a float within 0.001.
        assertEquals(1517.0f, means.getFloatExtra("price", 0), 0.001);
        // Polled until the unpaid-order list shows this order number with the freight-inclusive
        // amount 1517.00.
        until(() -> Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "order_dfk", "usercode", user, "page", "1")
                .contains("\"order_no\":\"" + means.getStringExtra("ordernum") + "\",\"order_amount\":\"1517.00\"")); // order_update: by courier
    }

    @Test
    public void shopAndStationNeedAChoiceAndTakeTheirOwnDatesAndPosition() throws Exception {
        String user = Accounts.signIn("13915000123", "pay23");
        OrderPayActivity pay = checkOut(user, "1", "101", 1); // service pack 199: at the shop or a station, no courier
        // The service pack offers no courier, so the courier button is hidden but still takes up
        // its space.
        assertEquals(android.view.View.INVISIBLE, pay.findViewById(R.id.iv_orderpay_but_tckd).getVisibility());
        pay.findViewById(R.id.ll_order_pay_zhifu).performClick();
        // With no repair shop chosen yet, paying is refused with this dialog.
        assertEquals("请选择服务的修理厂！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        pay.findViewById(R.id.ll_order_pay_position).performClick(); // my position on the map
        Intent map = next(pay, MapShoppingActivity.class);
        Activity mapScreen = Run.open(map);
        // The map screen shows a loading text until its address lookup returns, so confirmation
        // waits for that text to change.
        until(() -> !"正在获取地址...".equals(text(mapScreen, R.id.tv_map_address)));
        mapScreen.findViewById(R.id.ll_map_ok).performClick();
        shadowOf(pay).receiveResult(map, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());
        assertTrue(text(pay, R.id.tv_order_pay_position), text(pay, R.id.tv_order_pay_position).length() > 0);

        pay.findViewById(R.id.iv_orderpay_but_zdzt).performClick(); // 站点自提
        pay.findViewById(R.id.ll_pickup_factory).performClick();
        Intent stations = next(pay, SelectRepairShopActivity.class);
        // The shop list is opened with type 2 for pickup stations, and its first row must be a
        // 自提站.
        assertEquals(2, stations.getIntExtra("type", 0));
        SelectRepairShopActivity list = Run.open(stations);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrv_selectrepairshop_hdxx)).getRefreshableView();
        until(() -> items(rows).getCount() > 0);
        assertTrue(Run.texts(items(rows).getView(0, null, rows)).contains("自提站"));
        items(rows).getView(0, null, rows).findViewById(R.id.rl_factoryadapte_alls).performClick();
        shadowOf(pay).receiveResult(stations, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        pay.findViewById(R.id.ll_pickup_date).performClick();
        ((android.app.Dialog) CartJobTest.field(pay, "confirmDialogZQ")).findViewById(R.id.dialog_confirm).performClick();
        // The pattern accepts any date and any whole-hour range, so the test does not depend on
        // today's date; only the station part at the end must match.
        assertTrue(text(pay, R.id.tv_orderpay_dishuoming), text(pay, R.id.tv_orderpay_dishuoming).matches("您将在 \\d+-\\d+-\\d+ \\d+:00至\\d+:00 去：.*自提站 取货"));
        // Pickup adds no freight, so one pack at 199 gives 199.0.
        assertEquals("199.0", text(pay, R.id.tv_order_pay_zongjia));
        pay.findViewById(R.id.ll_order_pay_zhifu).performClick();
        assertEquals(199.0f, next(pay, PaymentMeansActivity.class).getFloatExtra("price", 0), 0.001);
    }

    /** The cart's check-out of one line: the order screen with its order number. */
    @Test
    public void aPhoneSetToADecimalCommaLocaleChoosesAndChecksOutToo() throws Exception {
        // The default locale is shared by the whole JVM, so it is saved here and restored in
        // finally for the tests that run after this one.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            OrderPayActivity pay = checkOut(Accounts.signIn("13915000223", "pay23"), "3", "301", 1);
            // German rules use a decimal comma, but the expected 499.0 keeps a dot, so the total
            // must be formatted without regard to the default locale.
            assertEquals("499.0", text(pay, R.id.tv_order_pay_zongjia));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * The user must already be signed in, and the cart screen is expected to show the single line
     * of n units of the given goods and SKU.
     */
    static OrderPayActivity checkOut(String user, String goods, String sku, int n) throws Exception {
        SharedPreferencesHelper.putString(RuntimeEnvironment.getApplication(), "wid", "5");
        addCart(user, goods, sku, n);
        ActionCarActivity cart = Run.open(new Intent(RuntimeEnvironment.getApplication(), ActionCarActivity.class).putExtra("typeid", "0"));
        ListView rows = rows(cart);
        until(() -> items(rows).getCount() == 1);
        CartJobTest.row(rows, 0).findViewById(R.id.ll_payadapter_all_left).performClick();
        cart.findViewById(R.id.ll_f6_zhifu).performClick();
        OrderPayActivity pay = Run.open(next(cart, OrderPayActivity.class));
        // The order screen fills in its order number after a server reply, and waiting for a
        // number that starts with 2 keeps later steps from acting on an empty order screen.
        until(() -> text(pay, R.id.tv_order_pay_num).startsWith("订单号：2"));
        return pay;
    }

    /**
     * The province is the first two characters of the city code, for example 4401 gives 44, so
     * city needs at least two characters or substring throws. The address is stored as not
     * default.
     */
    static void addAddress(String user, String city, String district, String street) throws Exception {
        Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "user_address", "wid", "", "usercode", user,
                "province", city.substring(0, 2), "city", city, "area", district, "addrDetail", street, "tel", "13800000000",
                "contractPerson", "张三", "isDefault", "0");
    }
}
