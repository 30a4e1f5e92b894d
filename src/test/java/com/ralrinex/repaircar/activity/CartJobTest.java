/*
 * Exercises the cart screen, ActionCarActivity, against the backend's shop API, with cart lines
 * put in directly by addCart posts. The first test selects a line, raises and lowers its quantity,
 * removes a line, then picks a shop and an appointment time. It checks the order line passed to
 * OrderPayActivity and that the order then shows up in the order_dfk list with the chosen shop's
 * id. The second test checks the select-all sum, that goods of another city or delivery way cannot
 * join a selection, and that a purchase-limited line's + does nothing. The footer totals are read
 * by reflection on the screen's own fields, because the rows use the same view ids.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.fragment.MallJobTest.items;
import static com.ralrinex.repaircar.fragment.MallJobTest.next;
import static com.ralrinex.repaircar.fragment.MallJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.fragment.MallJobTest;
import com.ralrinex.ui.PullToRefreshListViewSwipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The cart — select, quantity up and down, remove, shop and date, check out. */
@RunWith(AppTestRunner.class)
public class CartJobTest {

    @Test
    public void cartChangesQuantityRemovesChoosesShopAndDateAndChecksOut() throws Exception {
        String user = Accounts.signIn("13915000022", "cart22");
        // Each addCart posts goods, SKU and count straight to the backend, so the cart holds two
        // lines before the screen opens.
        addCart(user, "3", "301", 1); // tyre 499, 50 points
        addCart(user, "7", "701", 3); // phone holder 39, 4 points
        MainActivity main = MallJobTest.mall();
        MallJobTest.shopView(main);
        main.findViewById(R.id.ll_actionnewlist_right).performClick();
        ActionCarActivity cart = Run.open(next(main, ActionCarActivity.class));
        // The default appointment starts at the current hour, so at 14:xx the text begins with
        // 14:00至.
        assertThisHour(text(cart, R.id.tv_f6_yuyuedate), ":00至");
        ListView rows = rows(cart);
        // The cart loads from the backend, so the rows are polled for before any tap.
        until(() -> items(rows).getCount() == 2);

        row(rows, 0).findViewById(R.id.ll_payadapter_all_left).performClick(); // select the tyre
        assertEquals("499.0", shown(cart, "tv_pay_adapter_price"));
        assertEquals("50", shown(cart, "tv_pay_adapter_integer"));
        row(rows, 0).findViewById(R.id.tv_doodstype_textUp).performClick(); // modifyNum 2
        // Quantity 2 of the 499 tyre doubles the total to 998.0. The total changes asynchronously,
        // hence the wait.
        until(() -> "998.0".equals(shown(cart, "tv_pay_adapter_price")));
        row(rows, 0).findViewById(R.id.tv_doodstype_textDown).performClick(); // modifyNum 1
        until(() -> "499.0".equals(shown(cart, "tv_pay_adapter_price")));

        row(rows, 1).findViewById(R.id.ll_repair_delete).performClick(); // swiped open: remove
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the removal is confirmed, the list shows only the tyre.
        until(() -> items(rows).getCount() == 1);
        cart.findViewById(R.id.ll_payadapter_choice).performClick(); // select all: the removed holder is not among them

        cart.findViewById(R.id.ll_f6_addressxz).performClick();
        Intent pick = next(cart, SelectRepairShopActivity.class);
        // The shop picker gets its filter as a JSON string in sr_value, which must hold "fgs":"1".
        assertTrue(pick.getStringExtra("sr_value").contains("\"fgs\":\"1\""));
        SelectRepairShopActivity shops = Run.open(pick);
        // The shop rows sit in the inner ListView of the pull-to-refresh wrapper.
        ListView shopRows = ((com.ralrinex.ui.PullToRefreshListView) shops.findViewById(R.id.ptrv_selectrepairshop_hdxx)).getRefreshableView();
        until(() -> items(shopRows).getCount() > 0);
        items(shopRows).getView(0, null, shopRows).findViewById(R.id.rl_factoryadapte_alls).performClick();
        // The picker's result is passed back by hand, and its factoryname_xz extra must then
        // appear as the cart's shop name.
        shadowOf(cart).receiveResult(pick, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        String shop = shadowOf(shops).getResultIntent().getStringExtra("factoryname_xz");
        assertEquals(shop, text(cart, R.id.tv_f6_factoryname));

        cart.findViewById(R.id.ll_f6_datexz).performClick();
        ((android.app.Dialog) field(cart, "confirmDialog")).findViewById(R.id.dialog_confirm).performClick();
        // Confirming the date dialog, read from the private confirmDialog field, leaves a time
        // that ends on a whole hour.
        assertTrue(text(cart, R.id.tv_f6_yuyuedate).endsWith(":00"));

        cart.findViewById(R.id.ll_f6_zhifu).performClick();
        Intent pay = next(cart, OrderPayActivity.class);
        // Each order line is one string of fields joined by ~. The single line holds the tyre's
        // name and spec, quantity 1, price 499.0 and 50 points.
        ArrayList<String> lines = pay.getStringArrayListExtra("valuesdiscoiuntlist");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("~米其林浩悦轮胎 205/55R16~单条~") && lines.get(0).contains("~1~499.0~50~3~5~true~true~true~"));
        assertEquals("true", pay.getStringExtra("orderid_xlc"));

        OrderPayActivity order = Run.open(pay); // the shop and time chosen in the cart stand there and go into the order
        assertEquals(shop, text(order, R.id.tv_order_pay_factoryname));
        assertEquals(text(cart, R.id.tv_f6_yuyuetiqi), text(order, R.id.tv_communition_tag));
        // The pay screen shows the time with seconds, so 14:00 in the cart appears as 14:00:00
        // there.
        assertEquals(text(cart, R.id.tv_f6_yuyuedate).replace(":00", ":00:00"), text(order, R.id.tv_communition_datetime));
        // The order number appears once the backend has made the order, and it must start with 2.
        until(() -> text(order, R.id.tv_order_pay_num).startsWith("订单号：2"));
        order.findViewById(R.id.ll_order_pay_zhifu).performClick();
        next(order, PaymentMeansActivity.class);
        String shopId = shadowOf(shops).getResultIntent().getStringExtra("factoryid_xz");
        // The order is looked up with the order_dfk method for this user, page 1, and must carry
        // the chosen shop's id.
        until(() -> Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "order_dfk", "usercode", user, "page", "1")
                .contains("\"factoryid\":\"" + shopId + "\""));
    }

    /** A default time shown from this hour of the day on (the hour read before and after, should it turn meanwhile). */
    static void assertThisHour(String shown, String after) {
        // HOUR_OF_DAY runs from 0 to 23, and (hour + 23) % 24 is the previous hour, so at hour 0
        // it is 23.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        assertTrue(shown, shown.startsWith(hour + after) || shown.startsWith((hour + 23) % 24 + after));
    }

    @Test
    public void onlyGoodsOfTheSameCityAndDeliveryGoTogetherAndTheSumFollowsTheSelection() throws Exception {
        String user = Accounts.signIn("13915000122", "cart22");
        addCart(user, "5", "501", 2); // wash card 99: at the shop only
        addCart(user, "8", "802", 1); // floor mats 268: pickup or courier
        ActionCarActivity cart = Run.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActionCarActivity.class).putExtra("typeid", "0"));
        ListView rows = rows(cart);
        until(() -> items(rows).getCount() == 2);
        cart.findViewById(R.id.ll_payadapter_choice).performClick(); // select all
        assertEquals("466.0", shown(cart, "tv_pay_adapter_price")); // 2 x 99 + 268
        assertEquals("47", shown(cart, "tv_pay_adapter_integer")); // 2 x 10 + 27
        cart.findViewById(R.id.ll_payadapter_choice).performClick(); // none
        assertEquals("0.0", shown(cart, "tv_pay_adapter_price"));
        // A row view built while nothing is selected is kept, so it can be reused as a recycled
        // view later.
        View matsWhileFree = row(rows, 1);

        row(rows, 0).findViewById(R.id.ll_payadapter_all_left).performClick(); // the wash card
        assertEquals("198.0", shown(cart, "tv_pay_adapter_price"));
        View mats = row(rows, 1);
        // Once the wash card is selected, the mats, which have another delivery way, hide their
        // select box.
        assertEquals(View.INVISIBLE, mats.findViewById(R.id.ll_payadapter_isxz).getVisibility());
        // Tapping the mats anyway brings the alert that only goods of one city and one delivery
        // way can share an order.
        mats.findViewById(R.id.ll_repair_xianc).performClick();
        assertEquals("同一个定单只能选择同城并且同一配送方式的商品！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        row(rows, 0).findViewById(R.id.tv_doodstype_textUp).performClick(); // purchase-limited: its "+" is not wired
        // The condition is already true; the call gives pending work a chance to run before the
        // sum is checked.
        until(() -> true);
        assertEquals("198.0", shown(cart, "tv_pay_adapter_price"));
        items(rows).getView(0, matsWhileFree, rows).findViewById(R.id.tv_doodstype_textUp).performClick(); // nor in a row that held the mats
        // The sleep and the extra wait give any quantity change time to arrive before the mats'
        // count is read.
        Thread.sleep(1000);
        until(() -> true);
        // The mats' count must still be 1 after the + tap on the reused row.
        assertEquals("1", ((TextView) row(rows, 1).findViewById(R.id.tv_payadapter_textnum)).getText().toString());
    }

    static void addCart(String user, String goods, String sku, int n) throws Exception {
        // Posts one cart line for the user, with the count as bc, wid 5, and an empty attr and
        // totprice.
        Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "addCart", "productid", goods, "wid", "5", "mid", sku,
                "attr", "", "bc", String.valueOf(n), "totprice", "", "usercode", user);
    }

    static ListView rows(ActionCarActivity cart) {
        // The ListView is the refreshable view inside the swipe-enabled pull-to-refresh wrapper.
        return ((PullToRefreshListViewSwipe) cart.findViewById(R.id.ptrv_actionlist_list)).getRefreshableView();
    }

    static View row(ListView rows, int i) {
        // No view is passed for recycling, so the adapter builds the row from its current data.
        return items(rows).getView(i, null, rows);
    }

    /** The text of the screen's own view in that field (the rows use the same ids). */
    static String shown(Object screen, String field) throws Exception {
        return ((TextView) field(screen, field)).getText().toString();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, not its superclasses, and
        // setAccessible lets a private field be read.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
