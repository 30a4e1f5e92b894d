/*
 * Robolectric tests of choosing user labels. From the settings screen, the label page shows a top
 * list and a second list, and an entry in the second list opens a third screen of labels whose
 * taps add or remove a label on the backend. third opens that third screen directly, myLabels
 * opens a fresh label page to read the user's current labels, and answered taps and then waits for
 * the request to finish. The second test shows that only the screen that added a label removes it
 * on a second tap; a fresh screen sends another add, which the backend refuses.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My labels, chosen on two levels of label lists and removed again. */
@RunWith(AppTestRunner.class)
public class LabelJobTest {

    @Test
    public void chooseALabelTwoLevelsDownThenRemoveIt() throws Exception {
        Accounts.signIn("13917100801", "pw170801");
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        personal.gotoSetting(null);
        SettingActivity setting = PointsJobTest.next(SettingActivity.class);
        setting.findViewById(R.id.rl_lable_ists).performClick();
        LableActivity labels = PointsJobTest.next(LableActivity.class);
        ListView top = (ListView) labels.findViewById(R.id.lv_lableactivity_1ji), second = (ListView) labels.findViewById(R.id.lv_lableactivity_2ji);
        // The second list fills for the first top entry once loading is done, so waiting for its
        // rows also ensures the top list is ready to check.
        Run.until(20, () -> PointsJobTest.rows(second).equals("SUV\n轿车\n跑车\n"));
        assertEquals("车型爱好\n用车需求\n出行方式\n", PointsJobTest.rows(top));

        // Tapping top row 1 reloads the second list with that entry's children, which replace the
        // earlier rows.
        tap(top, 1); // 用车需求
        Run.until(20, () -> PointsJobTest.rows(second).equals("保养\n改装\n"));
        tap(second, 0);
        LableMinActivity min = PointsJobTest.next(LableMinActivity.class);
        ListView third = (ListView) min.findViewById(R.id.lv_lableminactivity_lg);
        Run.until(20, () -> PointsJobTest.rows(third).equals("自己保养\n4S店保养\n"));
        // Tapping the third-screen label adds it, and answered blocks until the backend has
        // replied.
        answered(() -> tap(third, 1));
        shadowOf(labels).receiveResult(min.getIntent(), Activity.RESULT_CANCELED, null); // back: my labels are read again
        ViewGroup mine = (ViewGroup) labels.findViewById(R.id.ll_tableactivity_mylable);
        // One chosen label reads as its text followed by a newline, the form the assertions here
        // use for each row.
        Run.until(20, () -> Run.texts(mine).equals("4S店保养\n"));

        answered(() -> ((ViewGroup) ((ViewGroup) mine.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick()); // table, row, label
        // After the shown label is tapped and its removal answered, the area holds no text.
        assertEquals("", Run.texts(mine));
    }

    @Test
    public void aSecondTapRemovesTheLabelAndAddingOneTwiceIsRefused() throws Exception {
        String me = Accounts.signIn("13917100901", "pw170901");
        ListView list = third(me);
        answered(() -> tap(list, 0));
        answered(() -> tap(list, 0)); // chosen on this screen: the second tap removes it
        assertEquals("", myLabels(me));

        ListView again = third(me);
        answered(() -> tap(again, 1));
        assertEquals("4S店保养\n", myLabels(me));
        ListView onceMore = third(me);
        answered(() -> tap(onceMore, 1)); // a new screen doesn't know it is chosen: the backend refuses it
        assertEquals("您已添加过该标签", ShadowToast.getTextOfLatestToast());
        assertEquals("4S店保养\n", myLabels(me));
    }

    /** LableMinActivity for 保养, as LableActivity opens it, once its labels are shown. */
    private static ListView third(String me) throws Exception {
        // Each call builds a new screen, so its record of labels chosen on it starts empty; that
        // is what makes the last tap of the second test an add rather than a removal.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LableMinActivity.class)
                .putExtra("lbid", "21").putExtra("title", "保养").putExtra("usercode", me);
        ListView list = (ListView) Run.open(i).findViewById(R.id.lv_lableminactivity_lg);
        // Waits for the row the tests tap at position 1, so the adapter is filled before any tap.
        Run.until(20, () -> PointsJobTest.rows(list).contains("4S店保养"));
        return list;
    }

    /** The texts of my labels as LableActivity reads them. */
    private static String myLabels(String me) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LableActivity.class).putExtra("regist", "0").putExtra("usercode", me);
        LableActivity labels = Run.open(i);
        ViewGroup mine = (ViewGroup) labels.findViewById(R.id.ll_tableactivity_mylable);
        // Waits for any child as the sign that labels were read; with none chosen, the area still
        // yields the empty string, as the second test asserts.
        Run.until(20, () -> mine.getChildCount() > 0);
        return Run.texts(mine);
    }

    private static void tap(ListView list, int position) {
        // The row view is built from the adapter, so a tap works even when the list has not been
        // laid out; the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Does what sends a label request (a task with the loading overlay), then waits until it has its answer. */
    private static void answered(Runnable tap) throws Exception {
        // Drains intents started earlier, so only one started after the tap can end the wait
        // below.
        while (Run.nextStarted() != null) {
            // screens started before
        }
        tap.run();
        Run.until(20, () -> {
            Intent i = Run.nextStarted();
            // Only an intent with isExit true ends the wait; any other started intent is taken and
            // ignored, and the loop keeps polling.
            return i != null && i.getBooleanExtra("isExit", false);
        });
    }
}
