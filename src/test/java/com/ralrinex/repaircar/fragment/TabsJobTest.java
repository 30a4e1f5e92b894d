/*
 * Covers the gains and nearby-services tabs of MainActivity. Each test opens the main screen,
 * switches tab with showGains or showLife, and reads the fragment in the container through
 * shown(). It then taps tiles and checks the started Intents with Run.nextStarted(). paidOrder()
 * prepares a paid mall order through the shop endpoint SM, so that the trading history has a row
 * to show.
 */
package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.AddCarActivity;
import com.ralrinex.repaircar.activity.GainsMsgActivity;
import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.MyTeamActivity;
import com.ralrinex.repaircar.activity.ScoreListActivity;
import com.ralrinex.repaircar.activity.SelectRepairShopActivity;
import com.ralrinex.repaircar.activity.TradingHistoryActivity;
import com.ralrinex.repaircar.activity.WalletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The gains and nearby-services tabs of the main screen, and the pages they open. */
@RunWith(AppTestRunner.class)
public class TabsJobTest {

    /**
     * The shop endpoint that paidOrder() uses for its cart, order and update calls.
     */
    static final String SM = "http://shop.example/shop/shopmgrapp.ashx";

    @Test
    public void gainsTabOpensItsPagesAndTheTradingHistoryListsPaidGoods() throws Exception {
        String user = Accounts.signIn("13918000021", "pass18");
        paidOrder(user);
        MainActivity main = HomeMapJobTest.openMain();
        main.showGains(null);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof GainsFragment);
        // pages[i] is the screen expected from tiles[i], so the two arrays must stay in the same
        // order and length.
        Class<?>[] pages = { WalletActivity.class, GainsMsgActivity.class, MyTeamActivity.class, ScoreListActivity.class };
        int[] tiles = { R.id.ll_gains_wallet, R.id.ll_gains_msg, R.id.ll_gains_team, R.id.ll_gains_score };
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(pages[i].getName(), Run.nextStarted().getComponent().getClassName());
        }
        main.findViewById(R.id.ll_gains_trading).performClick();
        TradingHistoryActivity trading = Run.open(Run.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a moment after it opens (over https)
        Run.until(20, () -> Run.texts(trading.getWindow().getDecorView()).contains("商品编号：1"));
        assertTrue(Run.texts(trading.getWindow().getDecorView()).contains("交易记录"));
    }

    @Test
    public void aGuestIsAskedToLogInAndThenTakenToThePage() throws Exception {
        MainActivity main = HomeMapJobTest.openMain();
        main.showGains(null);
        shown(main);
        // The finally block resets the application's pending-jump fields that the guest tap set,
        // so later tests do not inherit a jump.
        try {
            main.findViewById(R.id.ll_gains_trading).performClick();
            assertEquals(LoginActivity.class.getName(), Run.nextStarted().getComponent().getClassName());
            // Signing in while a jump is pending makes the app start the page that was first asked
            // for, carrying its methodlidt extra.
            Accounts.signIn("13918000022", "pass18");
            Intent page = Run.nextStarted();
            assertEquals(TradingHistoryActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("TradingHistory", page.getStringExtra("methodlidt"));
        } finally {
            RepairCarApplication.getInstance().jump_class = null; // as logging out leaves it
            RepairCarApplication.getInstance().srl_key = "";
        }
    }

    @Test
    public void lifeTabFindsShopsAsksForACarBeforeAWashAndOpensTheMall() throws Exception {
        Accounts.signIn("13918000023", "pass18");
        MainActivity main = HomeMapJobTest.openMain();
        main.showLife(null);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof LifeFragment);
        // The shop tile is tapped only after the application holds a nonzero latitude.
        Run.until(5, () -> RepairCarApplication.getInstance().j_latitude != 0.0); // the location fix
        main.findViewById(R.id.ll_life_factory).performClick();
        Intent shops = Run.nextStarted();
        assertEquals(SelectRepairShopActivity.class.getName(), shops.getComponent().getClassName());
        SelectRepairShopActivity list = Run.open(shops);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Run.until(20, () -> Run.texts(list.getWindow().getDecorView()).contains("越秀汽车维修厂"));

        main.findViewById(R.id.ll_life_xiche).performClick(); // no car yet
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the no-car dialog must lead to AddCarActivity, which is polled for with
        // Run.next.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(5, () -> Run.next(AddCarActivity.class) != null);

        // The mall tile replaces the container's fragment instead of starting a screen, so the
        // container is polled.
        main.findViewById(R.id.ll_life_huodong).performClick();
        Run.until(5, () -> shown(main) instanceof ActionnWebTypeFragment);
    }

    /** The next started page of the class, past the loading overlays (BufferActivity) the app's tasks open. */    static Fragment shown(MainActivity main) throws Exception {
        // The condition is true at once, so this call only gives queued fragment work a pass
        // before the container is read.
        Run.until(5, () -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container);
    }

    /** A mall order of goods 1, made and paid as the cart, order screen and payment provider make it. */
    static void paidOrder(String user) throws Exception {
        // Puts goods 1 in the user's cart at the backend.
        Accounts.post(SM, "method", "addCart", "productid", "1", "wid", "5", "mid", "101", "attr", "", "bc", "1", "totprice", "", "usercode", user);
        // The id of the first cart row is taken as the cart just filled.
        String cart = new JSONObject(Accounts.post(SM, "method", "select", "usercode", user, "startIndex", "1", "endIndex", "10"))
                .getJSONArray("ds").getJSONObject(0).getString("id");
        // Saving the order with that cart id returns both the orderid and the order_no that the
        // next two calls use.
        JSONObject o = new JSONObject(Accounts.post(SM, "method", "order_save", "wid", "5", "pc", "3", "mtype", "5", "carids", cart,
                "usercode", user, "city", "广州市", "factoryid", "", "confirm_time", ""));
        // The update fills in the shop and the confirm time of the saved order.
        Accounts.post(SM, "method", "order_update", "wid", "5", "user_addr_id", "", "pc", "3", "mtype", "5", "orderid", o.getString("orderid"),
                "factoryid", "1", "confirm_time", "2030-1-2 9:00:00", "usercode", user);
        // Posting the order_no to the payment notify endpoint marks the order paid, so the trading
        // history lists it.
        Accounts.post("http://shop.carrepair.example/api/payment/wxpay/notify_url.aspx", "out_trade_no", o.getString("order_no"));
    }
}
