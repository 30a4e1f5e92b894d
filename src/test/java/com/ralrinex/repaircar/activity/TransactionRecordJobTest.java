/*
 * Exercises the order-record screen against the backend. The order helpers build orders through
 * the same shop endpoints the cart and order screens use, and mark them paid by posting the
 * payment notify. The screen is then opened on a record_type tab, and its pull-to-refresh list is
 * driven row by row. Rows come from the wrapped adapter via MallJobTest.items, and dialogs are
 * answered with their positive button. The third test checks that each row's pay action carries
 * its own order's delivery data.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.CartJobTest.addCart;
import static com.ralrinex.repaircar.activity.CartJobTest.text;
import static com.ralrinex.repaircar.activity.PaymentJobTest.orders;
import static com.ralrinex.repaircar.fragment.MallJobTest.items;
import static com.ralrinex.repaircar.fragment.MallJobTest.next;
import static com.ralrinex.repaircar.fragment.MallJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.ui.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mall orders by tab — pay, cancel, confirm receipt (and the referrer's profit), see the shop; evaluate. */
@RunWith(AppTestRunner.class)
public class TransactionRecordJobTest {

    @Test
    public void ordersArePaidCancelledReceivedAndShowTheirShop() throws Exception {
        // father is the referrer; the second phone is registered under it, so completing this
        // user's order books a share for father.
        String father = Accounts.signIn("13915000026", "rec26");
        Accounts.register("13915000126", "rec26", father);
        String user = Accounts.logIn("13915000126", "rec26");
        // Three orders are made in sequence, two left unpaid and one paid; each array holds the
        // order id, then the order number.
        String[] unpaid = order(user, false), cancelled = order(user, false), paid = order(user, true);
        TransactionRecordActivity records = Run.open(new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("record_type", 0));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrv_transactionrecord_listview)).getRefreshableView();
        // record_type 0 lists only unpaid orders, so two rows show, while the single paid order is
        // counted in the paid tab's label.
        until(() -> items(rows).getCount() == 2);
        assertEquals("已付款（1）", text(records, R.id.tv_transactionrecord_yfk));
        // Row 0 is the later unpaid order, the one this test cancels; row 1 is the older one,
        // which it pays.
        assertTrue(Run.texts(row(rows, 0)).contains(cancelled[1]));

        row(rows, 1).findViewById(R.id.ll_orderrecord_qfk).performClick(); // pay the older one
        OrderPayActivity pay = Run.open(next(records, OrderPayActivity.class));
        assertEquals("订单号：" + unpaid[1], text(pay, R.id.tv_order_pay_num));
        assertEquals("199.0", text(pay, R.id.tv_order_pay_zongjia));
        CartJobTest.assertThisHour(text(pay, R.id.tv_communition_datetime), ":00:00至"); // the order screen's own default

        row(rows, 0).findViewById(R.id.ll_orderrecord_delete).performClick();
        confirm();
        until(() -> "订单已取消！".equals(ShadowToast.getTextOfLatestToast()) && items(rows).getCount() == 1);
        // orders queries the backend's own unpaid list, so this checks that the cancel reached the
        // server and did not only drop the row.
        assertTrue(!orders(user, "order_dfk").contains(cancelled[1]));

        records.findViewById(R.id.rl_transactionrecord_yfk).performClick(); // 已付款
        until(() -> items(rows).getCount() == 1 && Run.texts(row(rows, 0)).contains(paid[1]));
        row(rows, 0).findViewById(R.id.ll_orderrecord_ditu).performClick(); // the shop the order goes to
        until(() -> Run.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("越秀汽车维修厂"));
        row(rows, 0).findViewById(R.id.ll_orderrecord_qqh).performClick();
        confirm();
        until(() -> "订单完成！".equals(ShadowToast.getTextOfLatestToast()) && items(rows).getCount() == 0);
        // The referrer's profit list is polled until an entry naming this order number appears,
        // which happens once receipt is confirmed.
        until(() -> Accounts.post("http://service.example/interfaceflie/Handler.ashx", "method", "YJ_ProfiTable_select", "usercode", father,
                "page", "1").contains("订单" + paid[1])); // YJ_ProfiTable_add: the referrer's share
        records.findViewById(R.id.rl_transactionrecord_ywc).performClick(); // 已完成
        until(() -> items(rows).getCount() == 1 && Run.texts(row(rows, 0)).contains(paid[1]));
    }

    @Test
    public void aCompletedOrderOpensItsEvaluationWithTheGoodsAndTheShop() throws Exception {
        String user = Accounts.signIn("13915000027", "rec27");
        String[] done = order(user, true);
        // shouhuo is posted straight to the backend to mark the paid order received, which puts it
        // under record_type 2.
        Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "shouhuo", "usercode", user, "order_id", done[0]);
        TransactionRecordActivity records = Run.open(new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("record_type", 2));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrv_transactionrecord_listview)).getRefreshableView();
        until(() -> items(rows).getCount() == 1);
        View evaluate = row(rows, 0).findViewById(R.id.ll_orderrecord_pingjia);
        assertEquals(View.GONE, evaluate.getVisibility()); // the row hides it; its action is still bound
        evaluate.performClick();
        CommodityEvaluationActivity eval = Run.open(next(records, CommodityEvaluationActivity.class));
        ListView goods = eval.findViewById(R.id.lv_commodity_evaluation_all);
        until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        String shown = Run.texts(goods.getAdapter().getView(0, null, goods));
        assertTrue(shown, shown.contains("小保养套餐（机油+机滤）") && shown.contains("越秀汽车维修厂"));
    }

    @Test
    public void payingAnOrderTakesThatOrdersDeliveryModesWhateverRowWasShownLast() throws Exception {
        String user = Accounts.signIn("13915000226", "rec26");
        order(user, "3", "301", false); // tyre: also by courier, with freight
        order(user, false); // service pack: no courier, no freight
        TransactionRecordActivity records = Run.open(new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("record_type", 0));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrv_transactionrecord_listview)).getRefreshableView();
        until(() -> items(rows).getCount() == 2);
        View pack = row(rows, 0), tyre = row(rows, 1); // bound in list order
        // The pack's pay intent is only inspected, never opened; its orderid_tc extra reads
        // "false" because the pack has no courier option.
        pack.findViewById(R.id.ll_orderrecord_qfk).performClick();
        Intent pay = next(records, OrderPayActivity.class);
        assertEquals("false", pay.getStringExtra("orderid_tc"));
        tyre.findViewById(R.id.ll_orderrecord_qfk).performClick();
        OrderPayActivity tyrePay = Run.open(next(records, OrderPayActivity.class));
        tyrePay.findViewById(R.id.iv_orderpay_but_tckd).performClick();
        assertEquals("509.00", text(tyrePay, R.id.tv_order_pay_zongjia)); // 499 + freight 10 for one tyre
    }

    /** An order of a service pack at shop 1, made as the app's cart and order screen make it; paid through the provider's notify. */
    static String[] order(String user, boolean paid) throws Exception {
        // Goods 1 with SKU 101 is the service pack priced at 199.0 in the tests.
        return order(user, "1", "101", paid);
    }

    static String[] order(String user, String goods, String sku, boolean paid) throws Exception {
        addCart(user, goods, sku, 1);
        // The cart is filled first and then read back, because order_save needs a cart id: the
        // first row of the select reply's ds array supplies it.
        String cart = new JSONObject(Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "select", "usercode", user,
                "startIndex", "1", "endIndex", "10")).getJSONArray("ds").getJSONObject(0).getString("id");
        // order_save creates the order with factoryid and confirm_time left empty and returns
        // orderid and order_no; order_update then sets shop 1 and a fixed appointment time as a
        // second step.
        JSONObject o = new JSONObject(Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "order_save", "wid", "5", "pc", "3",
                "mtype", "5", "carids", cart, "usercode", user, "city", "广州市", "factoryid", "", "confirm_time", ""));
        Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "order_update", "wid", "5", "user_addr_id", "", "pc", "3",
                "mtype", "5", "orderid", o.getString("orderid"), "factoryid", "1", "confirm_time", "2030-1-2 9:00:00", "usercode", user);
        if (paid) {
            // Payment is simulated by posting the order number to the payment notify endpoint, the
            // callback the provider calls.
            Accounts.post("http://shop.carrepair.example/api/payment/wxpay/notify_url.aspx", "out_trade_no", o.getString("order_no"));
        }
        return new String[] { o.getString("orderid"), o.getString("order_no") };
    }

    static void confirm() {
        // Takes whichever alert dialog was shown last, so it must be called right after the click
        // that opens the dialog.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static View row(ListView rows, int i) {
        // Binds a fresh view from the adapter with no convert view, so each call yields a separate
        // row; the third test relies on holding two such rows at once.
        return items(rows).getView(i, null, rows);
    }
}
