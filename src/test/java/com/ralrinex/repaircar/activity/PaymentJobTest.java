/*
 * Runs a service-pack order up to the payment screen through payScreen, then pays it by one of two
 * routes and checks which backend order list holds it, order_dfk or order_dsh. The Alipay route is
 * answered through PayTask.setAnswer and the WeChat route through WXAPIFactory.setPayAnswer. Each
 * test that changes an answer sets it back in finally, so later tests get the usual answer.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.fragment.MallJobTest.items;
import static com.ralrinex.repaircar.fragment.MallJobTest.next;
import static com.ralrinex.repaircar.fragment.MallJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.ralrinex.pay.PayActivity;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.wxapi.WXPayEntryActivity;
import com.ralrinex.ui.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay a mall order with Alipay or WeChat; the billing stand-ins answer unpaid unless the test says paid. */
@RunWith(AppTestRunner.class)
public class PaymentJobTest {

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String user = Accounts.signIn("13915000024", "pay24");
        PaymentMeansActivity means = payScreen(user);
        String no = means.getIntent().getStringExtra("ordernum");
        // The payment screen shows the one-pack total passed in from check-out.
        assertEquals("￥ 199.0", CartJobTest.text(means, R.id.tv_paymentmeans_price));
        means.findViewById(R.id.ll_paymentmeans_zfb).performClick();
        means.findViewById(R.id.ll_paymentmeans_qrzf).performClick();
        // With the usual answer, the payment is reported as 支付失败, and the order must stay only in
        // order_dfk.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders(user, "order_dfk").contains(no));
        assertTrue(!orders(user, "order_dsh").contains(no));
    }

    @Test
    public void alipayPaidReachesTheBackendThroughTheNotifyAndTheOpenOrdersShowIt() throws Exception {
        String user = Accounts.signIn("13915000124", "pay24");
        PaymentMeansActivity means = payScreen(user);
        String no = means.getIntent().getStringExtra("ordernum");
        // The paid-records screen is opened before paying so the test can see it refresh on its
        // own later, and it must first show zero paid.
        TransactionRecordActivity paid = Run.open(new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("record_type", 1));
        ListView rows = ((PullToRefreshListView) paid.findViewById(R.id.ptrv_transactionrecord_listview)).getRefreshableView();
        until(() -> CartJobTest.text(paid, R.id.tv_transactionrecord_yfk).equals("已付款（0）"));
        // This test treats status 9000 as paid, and the answer stays in force until the finally
        // block.
        PayTask.setAnswer("resultStatus={9000};memo={};result={}");
        try {
            means.findViewById(R.id.ll_paymentmeans_zfb).performClick();
            means.findViewById(R.id.ll_paymentmeans_qrzf).performClick();
            until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setAnswer(PayTask.CANCELLED);
        }
        assertTrue(orders(user, "order_dsh").contains(no));
        // The records screen is not reopened, so a row holding this order number shows that it
        // reloaded after the payment.
        until(() -> items(rows).getCount() == 1 && Run.texts(items(rows).getView(0, null, rows)).contains(no)); // PaySuccess refreshed it
    }

    @Test
    public void weChatPayAnswersThroughItsEntryScreenAndOnlyAPaidAnswerMarksTheOrderPaid() throws Exception {
        String user = Accounts.signIn("13915000224", "pay24");
        // Answer -2 comes first, then 0, and each round makes a fresh order for the same user;
        // only the 0 answer must move the order into order_dsh.
        for (int answer : new int[] { -2, 0 }) {
            PaymentMeansActivity means = payScreen(user);
            String no = means.getIntent().getStringExtra("ordernum");
            means.findViewById(R.id.ll_paymentmeans_wx).performClick();
            means.findViewById(R.id.ll_paymentmeans_qrzf).performClick();
            PayActivity wx = Run.open(next(means, PayActivity.class));
            WXAPIFactory.setPayAnswer(answer);
            try {
                // doPay uses the answer set just before, and the reply reaches the app through
                // WXPayEntryActivity, which is opened next.
                wx.doPay(null);
            } finally {
                WXAPIFactory.setPayAnswer(-2);
            }
            Activity entry = Run.open(next(wx, WXPayEntryActivity.class));
            // The entry screen must finish at once for both -2 and 0.
            assertTrue(entry.isFinishing());
            assertEquals(answer == 0, orders(user, "order_dsh").contains(no));
        }
    }

    /** Check-out of a service pack at a shop, up to the payment screen. */
    static PaymentMeansActivity payScreen(String user) throws Exception {
        OrderPayActivity pay = OrderPayJobTest.checkOut(user, "1", "101", 1);
        // A shop must be chosen first, or paying stops at the missing-shop dialog that
        // OrderPayJobTest checks.
        pay.findViewById(R.id.ll_order_pay_factory).performClick();
        Intent pick = next(pay, SelectRepairShopActivity.class);
        SelectRepairShopActivity shops = Run.open(pick);
        ListView rows = ((PullToRefreshListView) shops.findViewById(R.id.ptrv_selectrepairshop_hdxx)).getRefreshableView();
        until(() -> items(rows).getCount() > 0);
        items(rows).getView(0, null, rows).findViewById(R.id.rl_factoryadapte_alls).performClick();
        // The shop list's result is delivered to the order screen by hand before paying.
        shadowOf(pay).receiveResult(pick, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        pay.findViewById(R.id.ll_order_pay_zhifu).performClick();
        return Run.open(next(pay, PaymentMeansActivity.class));
    }

    /**
     * Posts the given list method for the first page of the user's orders and returns the raw
     * reply, which callers search as plain text for an order number.
     */
    static String orders(String user, String list) throws Exception {
        return Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", list, "usercode", user, "page", "1");
    }
}
