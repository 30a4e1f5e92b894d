/*
 * Runs the repair-shop finder from the home tab against the stub backend. openShops builds
 * MainActivity, taps its shop button, opens the list and idles the main looper past the list's
 * delayed first refresh. rows counts adapter entries minus footers, and row renders one entry's
 * texts. The first test checks the default and distance sorts, a keyword picked in QueryActivity
 * and fed back as a result, the call button, the map dialog and the shop page. The second scrolls
 * to the end and checks that an empty second page leaves the six rows and the no-more footer.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.custom.vg.list.CustomListView;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.dialog.BaiduMapDialog;
import com.ralrinex.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.sharesdk.classic.InitSystem;

/** Find a repair shop from the home tab: list, sort, search words, call, navigate. */
@RunWith(AppTestRunner.class)
public class RepairShopJobTest {

    @Test
    public void listSortSearchCallAndNavigate() throws Exception {
        Accounts.signIn("13914000001", "pass14");
        SelectRepairShopActivity shops = openShops();
        ListView list = list(shops);
        // The first page holds six shops; the footer is not counted.
        Run.until(20, () -> rows(list) == 6);
        assertTrue(row(list, 0).contains("荔湾洗车美容店")); // overall: best rated first

        shops.findViewById(R.id.ll_selectrepairshop_jlzj).performClick();
        // Both the count and the first row are checked, because after the tap the list is reloaded
        // and may briefly hold the old order.
        Run.until(20, () -> rows(list) == 6 && row(list, 0).contains("越秀汽车维修厂")); // nearest first
        // Under distance sorting each row shows its distance in metres (米).
        assertTrue(row(list, 0), row(list, 0).contains("米"));

        shops.findViewById(R.id.ll_selectrepairshop_ss).performClick();
        Intent toQuery = Run.next(QueryActivity.class);
        QueryActivity query = Run.open(toQuery);
        CustomListView words = (CustomListView) query.findViewById(R.id.clv_queryactivity_yy);
        Run.until(20, () -> Run.texts(words).contains("补胎"));
        for (int i = 0; i < words.getChildCount(); i++) {
            if (Run.texts(words.getChildAt(i)).contains("保养")) {
                words.getChildAt(i).performClick();
            }
        }
        // Tapping a word finishes QueryActivity. Its result is then delivered by hand with
        // receiveResult, as the framework would on finish.
        assertTrue(query.isFinishing());
        shadowOf(shops).receiveResult(toQuery, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        Run.until(20, () -> rows(list) == 3); // the shops that offer 保养, still nearest first
        assertTrue(row(list, 0).contains("越秀汽车维修厂"));
        assertTrue(row(list, 2).contains("天河车之道汽修中心"));

        // A freshly inflated row is used for clicks, so its buttons are wired by the adapter
        // without a layout pass.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.iv_call).performClick();
        assertEquals("tel:020-83330001", dialed());
        first.findViewById(R.id.tv_distance).performClick();
        // The distance label opens a map dialog, taken here as the newest dialog shown.
        BaiduMapDialog map = (BaiduMapDialog) ShadowDialog.getLatestDialog();
        assertTrue(Run.texts(map.getWindow().getDecorView()).contains("越秀汽车维修厂"));
        map.findViewById(R.id.ll_baidumap_call).performClick();
        assertEquals("tel:020-83330001", dialed());
        first.findViewById(R.id.rl_factoryadapte_alls).performClick();
        FactoryViewActivity shop = Run.open(Run.next(FactoryViewActivity.class));
        assertTrue(Run.texts(shop.getWindow().getDecorView()).contains("越秀汽车维修厂"));
    }

    @Test
    public void scrollingPastTheLastPageLoadsOnceAndKeepsTheRows() throws Exception {
        Accounts.signIn("13914000007", "pass14");
        ListView list = list(openShops());
        Run.until(20, () -> rows(list) == 6);
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of 300 pixels move well past six rows, which triggers the load of the
            // next page.
            list.scrollListBy(300); // to the end of the list, as a finger would
        }
        // Position 6 is just past the six rows, so the adapter returns the list's own footer view.
        // The polls below re-read that same view as its text changes.
        View footer = list.getAdapter().getView(6, null, list);
        assertTrue(Run.texts(footer), Run.texts(footer).contains("正在加载...")); // page 2 is asked for
        Run.until(20, () -> Run.texts(footer).contains("没有更多数据了"));
        // Idles one more second, so a second, late page load would show up before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, rows(list)); // page 2 is empty: nothing added, nothing lost, the list says there is no more
        assertTrue(Run.texts(footer).contains("没有更多数据了"));
        assertTrue(row(list, 5).contains("番禺轮胎专营店"));
    }

    /** The shop list as the home tab's 找修理厂 button opens it, after the first location fix. */
    static SelectRepairShopActivity openShops() throws Exception {
        new InitSystem().LoadPage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Run.until(5, () -> true);
        main.findViewById(R.id.btn_qrcode).performClick();
        SelectRepairShopActivity shops = Run.open(Run.next(SelectRepairShopActivity.class));
        // Without this idle, the list's first pull-down would not have run, and rows() would see
        // an empty adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's first pull-down comes after 400 ms
        return shops;
    }

    /** The number handed to the dialer by the next call the app started (other started screens are passed over). */
    static String dialed() throws Exception {
        Intent[] i = new Intent[1];
        // Drops every started intent that is not an ACTION_CALL, such as screens started by
        // earlier taps, until the dial intent appears.
        Run.until(5, () -> (i[0] = Run.nextStarted()) != null && Intent.ACTION_CALL.equals(i[0].getAction()));
        return i[0].getDataString();
    }

    static ListView list(SelectRepairShopActivity shops) {
        return ((PullToRefreshListView) shops.findViewById(R.id.ptrv_selectrepairshop_hdxx)).getRefreshableView();
    }

    static int rows(ListView list) {
        // Subtracts the load-more footer, so a list with six shops and one footer counts as 6.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String row(ListView list, int i) {
        return Run.texts(list.getAdapter().getView(i, null, list));
    }
}
