/*
 * Checks shop pages that are not reached through a tab but put straight into MainActivity's
 * fragment container. show() looks a page up by key in FragmentMap and replaces the container with
 * it. Lists are read by having the adapter build each row with getView and collecting its texts
 * through row(). row() returns an empty string while a position is not loaded yet, so Run.until
 * can keep polling. idle() moves the main looper one second ahead so that delayed first loads
 * begin.
 */
package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.ActionActivity;
import com.ralrinex.repaircar.activity.ActionCarActivity;
import com.ralrinex.repaircar.activity.CaTypeViewActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.sharesdk.classic.FragmentMap;

/** The native shop pages nothing shows (registered in InitSystem only): category grid, newest list, a category's goods. */
@RunWith(AppTestRunner.class)
public class ShopCategoryJobTest {

    @Test
    public void categoryGridOpensTheGoodsOfACategory() throws Exception {
        MainActivity main = show(ActionTypeFragment.Key);
        ListView grid = rows(main, R.id.ptrv_f9_hdxx);
        Run.until(20, () -> row(grid, 1).contains("轮胎"));
        // Position 1 is the tyre category; its tap must start CaTypeViewActivity with tactype "2".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_catype_q).performClick();
        Intent open = Run.nextStarted();
        assertEquals("2", open.getStringExtra("tactype"));
        CaTypeViewActivity type = Run.open(open);
        idle();
        ListView goods = rows(type, R.id.ptrv_list_hdxx);
        Run.until(20, () -> row(goods, 0).contains("米其林浩悦轮胎"));
        assertTrue(row(goods, 1).contains("马牌轮胎"));
        // The title's right button starts the car-selection page.
        type.findViewById(R.id.ll_catype_title_right).performClick();
        assertEquals(ActionCarActivity.class.getName(), Run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newestListShowsTheCategoriesAndOpensOne() throws Exception {
        MainActivity main = show(ActionNewListFragment.Key);
        ListView list = rows(main, R.id.ptrv_newlist_hdxx);
        Run.until(20, () -> row(list, 0).contains("保养套餐"));
        // Row 0's tap must start ActionActivity for productId "1".
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_discount_adapte_d).performClick();
        Intent open = Run.nextStarted();
        assertEquals(ActionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("productId"));
        main.findViewById(R.id.ll_actionnewlist_right).performClick();
        assertEquals(ActionCarActivity.class.getName(), Run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCategoryWithNoGoodsSaysThereIsNoMore() throws Exception {
        // tactype 99 is a category the backend has no goods for; the screen is built directly
        // instead of through the grid.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CaTypeViewActivity.class).putExtra("tactype", "99");
        CaTypeViewActivity type = Robolectric.buildActivity(CaTypeViewActivity.class, open).setup().get();
        idle();
        Run.until(20, () -> Run.texts(type.findViewById(R.id.ptrv_list_hdxx)).contains("没有更多数据了"));
        // The adapter counts the load-more footer, so a count of 1 means no goods rows.
        assertEquals(0, rows(type, R.id.ptrv_list_hdxx).getAdapter().getCount() - 1); // the load-more footer only
    }

    /** The main screen with the registered page in its container, as MainActivity.pageConvert puts a page there. */
    static MainActivity show(String key) throws Exception {
        MainActivity main = HomeMapJobTest.openMain();
        // The commit runs later on the main looper, so idle() is needed before the page's views
        // exist.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, FragmentMap.getFragment(key)).commit();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lists start loading a moment after they open
    }

    static ListView rows(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static String row(ListView lv, int i) {
        // Positions beyond the loaded count yield "" instead of throwing, so Run.until can keep
        // polling.
        return lv.getAdapter().getCount() > i ? Run.texts(lv.getAdapter().getView(i, null, lv)) : "";
    }
}
