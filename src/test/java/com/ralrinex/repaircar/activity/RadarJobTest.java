/*
 * Drives the demo shop list and the radar under Robolectric. The list activity is built directly
 * and waited on until its address shows the location fix, then re-sorted by score and by price.
 * The radar started from it lays the shops into columns, and a touch on one card opens that shop's
 * detail page, whose call button starts a dial intent. The radar's back button starts the list
 * again. Both radar timers are cancelled in the finally block, whether or not an assertion fails.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The demo shop list and the radar (started by nothing but each other): sort the shops, see them on the radar, open one. */
@RunWith(AppTestRunner.class)
public class RadarJobTest {

    @Test
    public void shopListSortsAndTheRadarOpensAShop() throws Exception {
        TakeFactoryActivity take = Robolectric.buildActivity(TakeFactoryActivity.class).setup().get();
        Run.until(5, () -> text(take, R.id.tv_address).equals("广东省广州市越秀区府前路1号")); // the location fix
        // All six demo shops are in the adapter before any sorting, and again after selectAll
        // restores the unfiltered order.
        assertEquals(6, rows(take).getAdapter().getCount());
        assertEquals("中迪汽车修理厂", firstName(take)); // best score first
        take.selectPrice(null);
        assertEquals("军友汽车修理厂", firstName(take)); // cheapest first
        take.selectAll(null);
        assertEquals(6, rows(take).getAdapter().getCount());

        take.gotoRadar(null);
        RadarActivity radar = Run.open(Run.nextStarted());
        try {
            ViewGroup left = (ViewGroup) radar.findViewById(R.id.ll_left_container);
            Run.until(5, () -> left.getChildCount() == 3); // six shops in view: two columns
            long t = SystemClock.uptimeMillis();
            // Only an ACTION_DOWN at (5, 5), inside the first card's detail area, is dispatched;
            // the test expects that one event to start the detail screen.
            left.getChildAt(0).findViewById(R.id.rl_show_detail).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            FactoryDetailActivity detail = Run.open(Run.nextStarted());
            String name = text(detail, R.id.tv_factorydetail_name);
            // Ties the opened detail page to the touched card: the detail name must be among the
            // card's texts. The name is the failure message, so a mismatch shows what was opened.
            assertTrue(name, Run.texts(left.getChildAt(0)).contains(name));
            detail.callFactory(null);
            assertEquals("tel:13000000000", Run.nextStarted().getData().toString());

            radar.gotoBack(null); // back to the list, started with no extras
            Intent back = Run.nextStarted();
            // The restarted list carries no extras and must again show all six shops.
            assertEquals(6, rows(Run.open(back)).getAdapter().getCount());
        } finally {
            // Runs even when an assertion above fails, so the radar's timers are stopped before
            // the next test.
            radar.updateTimer.cancel();
            radar.updateTimeBnt.cancel();
        }
    }

    static ListView rows(TakeFactoryActivity take) {
        return (ListView) take.findViewById(R.id.lv_factory);
    }

    static String firstName(TakeFactoryActivity take) {
        ListView lv = rows(take);
        // getView(0, null, lv) inflates a fresh row from the adapter instead of reading an
        // on-screen child, so it works before any layout pass.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_factory_name)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
