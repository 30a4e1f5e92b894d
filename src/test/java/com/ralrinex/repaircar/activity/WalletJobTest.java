/*
 * Runs the wallet and withdrawal screens against the backend. Accounts are prepared with
 * referrals, which registers friends under a referrer, and with buy, which walks one order from
 * cart to booked profit through direct posts. The wallet is reached through PersonalActivity, and
 * its list is read with PointsJobTest.rows. A withdrawal is submitted by filling both fields of
 * WithdrawalsActivity and clicking its submit view. Outcomes are read from toasts and from the
 * latest alert dialog.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** The wallet's profit and bonus lists with the dividend, and withdrawing money from it. */
@RunWith(AppTestRunner.class)
public class WalletJobTest {

    /**
     * The base of the interface endpoints; buy and the over-balance test append the handler's file
     * name.
     */
    private static final String API = "http://api.example/interfaceflie/";

    @Test
    public void profitAndBonusListsWithTheDividend() throws Exception {
        String me = Accounts.signIn("13917100101", "pw170101");
        // Six friends are registered, one more than the group of five the bonus counts, and the
        // first of them is the buyer.
        String buyer = referrals(me, "139171102", 6);
        buy(buyer); // 199.00, of which 5 % is the referrer's first-level profit
        WalletActivity wallet = openWallet();
        TextView head = (TextView) wallet.findViewById(R.id.tv_walle_anantext);
        // 9.95 is 5 % of 199.00; the balance of 59.95 adds the 50.00 bonus that these six
        // referrals earn.
        Run.until(20, () -> rows(wallet).contains("一级分销收益") && head.getText().toString().equals("分销共盈利：￥9.95"));
        assertEquals("59.95元", ((TextView) wallet.findViewById(R.id.tv_fra_rescue_brand)).getText().toString());

        wallet.findViewById(R.id.rl_wallet_fenhong).performClick();
        // Six friends make one completed group of five, worth 50.00, and the progress reads 1/5
        // for the sixth friend counted towards the next group.
        Run.until(20, () -> rows(wallet).contains("每推荐5位好友注册奖励50元") && head.getText().toString().equals("奖励共计：￥50.00")
                && Run.texts(wallet.findViewById(R.id.ll_list_dividend)).contains("1/5"));
        // The bonus tab replaces the profit rows rather than adding to them.
        assertFalse(rows(wallet), rows(wallet).contains("一级分销收益"));
    }

    @Test
    public void withdrawWithinTheBalanceThenSeeItInTheHistory() throws Exception {
        String me = Accounts.signIn("13917100301", "pw170301");
        referrals(me, "139171302", 5); // a bonus of 50.00
        WalletActivity wallet = openWallet();
        WithdrawalsActivity draw = openWithdrawals(wallet);
        // Five referrals give exactly one bonus, so the withdrawal screen receives 50.0 as its
        // limit.
        assertEquals("50.0元", ((TextView) draw.findViewById(R.id.tv_withdrawals_money)).getText().toString());
        submit(draw, "20", "wx-170301");
        // The screen finishes only when the request succeeds, so waiting for isFinishing waits for
        // the backend's reply.
        Run.until(20, draw::isFinishing);
        assertEquals("您的提现申请已提交！", shadowMessage());

        // The withdrawal screen was started from the wallet, so its result is delivered by hand;
        // the reloaded balance should be 50.0 less 20, which is 30.0.
        shadowOf(wallet).receiveResult(draw.getIntent(), Activity.RESULT_CANCELED, null); // back on the wallet, which reloads
        Run.until(20, () -> rows(wallet) != null && "30.0元".equals(((TextView) wallet.findViewById(R.id.tv_fra_rescue_brand)).getText().toString()));
        wallet.findViewById(R.id.ll_wallet_zhangdan).performClick();
        WithdrawalsListActivity history = PointsJobTest.next(WithdrawalsListActivity.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.ll_withdrawals_listall)).getRefreshableView();
        // The history list is polled until the 20.00 withdrawal appears, then its whole text is
        // checked for the account and the pending status.
        Run.until(20, () -> PointsJobTest.rows(list).contains("￥20.00"));
        String row = PointsJobTest.rows(list);
        assertTrue(row, row.contains("微信账号:wx-170301") && row.contains("等待审批"));
    }

    @Test
    public void aWithdrawalOverTheBalanceIsRefused() throws Exception {
        String me = Accounts.signIn("13917100401", "pw170401");
        referrals(me, "139171402", 5);
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.bt_wallet_tixian).performClick(); // before the wallet has its balance
        assertEquals("正在与支付系统连接，请稍等。。。(如果等待时间过长，请退出页面重新进入！)", ShadowToast.getTextOfLatestToast());
        // started drains the queue of started intents, so this also clears it before the next
        // screen opens.
        assertFalse(started().contains("WithdrawalsActivity"));
        WithdrawalsActivity draw = openWithdrawals(wallet);
        submit(draw, "50.01", "wx-170401"); // over what the wallet showed: the screen keeps it
        assertEquals("提现金额不能超过可提现金额！", ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing() || started().contains("BufferActivity")); // no request went out

        // meanwhile 30.00 went elsewhere: the 50.00 the screen was given is no longer there
        Accounts.post(API + "Discount_user.ashx", "method", "PresentApplication", "usercode", me, "type", "1", "account", "zfb", "number", "30");
        // Clears the recorded dialogs, so the dialog awaited next is the one this submit brings
        // rather than an earlier one.
        ShadowAlertDialog.reset();
        // 40 is within the 50.00 the screen still shows, so the request goes out; the backend now
        // holds only 20.00 after the 30.00 application and refuses it.
        submit(draw, "40", "wx-170401");
        Run.until(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的资金余额不足！", shadowMessage());
        assertFalse(draw.isFinishing());
    }

    /** The screens started since last asked (only this test's are of interest: others' late tasks may start theirs). */
    private static String started() {
        StringBuilder sb = new StringBuilder();
        // Calls Run.nextStarted until it returns null, so each call reports only the intents
        // started since the previous drain.
        for (Intent i = Run.nextStarted(); i != null; i = Run.nextStarted()) {
            sb.append(i.getComponent().getClassName()).append('\n');
        }
        return sb.toString();
    }

    private static WalletActivity openWallet() throws Exception {
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        // gotoWallet is invoked directly with a null view instead of by a click.
        personal.gotoWallet(null);
        return PointsJobTest.next(WalletActivity.class);
    }

    /** The wallet's 提现 button, once the wallet has its balance. */
    private static WithdrawalsActivity openWithdrawals(WalletActivity wallet) throws Exception {
        // Waits for the list and a balance other than 0元 first, because an earlier tap on the
        // button only shows a toast, as the over-balance test checks.
        Run.until(20, () -> rows(wallet) != null && !"0元".equals(((TextView) wallet.findViewById(R.id.tv_fra_rescue_brand)).getText().toString()));
        wallet.findViewById(R.id.bt_wallet_tixian).performClick();
        return PointsJobTest.next(WithdrawalsActivity.class);
    }

    private static void submit(WithdrawalsActivity draw, String amount, String account) {
        ((EditText) draw.findViewById(R.id.et_withdrawals_money)).setText(amount);
        ((EditText) draw.findViewById(R.id.et_withdrawals_account)).setText(account);
        draw.findViewById(R.id.ll_withdrawals_tx).performClick();
    }

    private static String shadowMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text "null", so the assertion compares text
        // instead of failing on null.
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static String rows(WalletActivity wallet) {
        return PointsJobTest.rows(((PullToRefreshListView) wallet.findViewById(R.id.ptrv_list_wallet)).getRefreshableView());
    }

    /** Registers n friends with the given referrer (phones prefix + 2 digits); returns the first one's usercode. */
    static String referrals(String father, String prefix, int n) throws Exception {
        String first = null;
        for (int i = 0; i < n; i++) {
            // Phones are the prefix plus two digits, for example prefix 139171102 with n 6 gives
            // 13917110200 to 13917110205.
            String code = Accounts.register(prefix + String.format("%02d", i), "pw", father);
            // Only the first registered usercode is kept; later ones are registered but not
            // returned.
            first = first == null ? code : first;
        }
        return first;
    }

    /** The user buys one 小保养套餐, pays, confirms receipt, and the shop books the profit. */
    private static void buy(String user) throws Exception {
        String shop = "http://shop.example/shop/shopmgrapp.ashx";
        // Each step is posted straight to the shop endpoint: add to cart, read the cart id back,
        // then save the order from it.
        Accounts.post(shop, "method", "addCart", "usercode", user, "productid", "1", "bc", "1", "mid", "101", "wid", "1");
        String cart = new JSONObject(Accounts.post(shop, "method", "select", "usercode", user, "startIndex", "1", "endIndex", "10"))
                .getJSONArray("ds").getJSONObject(0).getString("id");
        JSONObject order = new JSONObject(Accounts.post(shop, "method", "order_save", "usercode", user, "carids", cart, "wid", "1"));
        // Payment is confirmed through the notify endpoint before order_update and shouhuo, and
        // YJ_ProfiTable_add is posted last to book the referrer's share for that order number.
        Accounts.post("http://shop.example/api/payment/wxpay/notify_url.aspx", "out_trade_no", order.getString("order_no"));
        Accounts.post(shop, "method", "order_update", "usercode", user, "orderid", order.getString("orderid"), "mtype", "5");
        Accounts.post(shop, "method", "shouhuo", "usercode", user, "order_id", order.getString("orderid"));
        Accounts.post(API + "Handler.ashx", "method", "YJ_ProfiTable_add", "usercode", user, "out_trade_no", order.getString("order_no"));
    }
}
