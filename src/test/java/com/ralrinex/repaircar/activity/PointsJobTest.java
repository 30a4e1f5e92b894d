package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The personal page shows the points balance; its row opens the points history. */
@RunWith(AppTestRunner.class)
public class PointsJobTest {

    @Test
    public void balanceOnThePersonalPageAndTheHistoryBehindIt() throws Exception {
        Accounts.signIn("13917100001", "pw170001"); // the first log-in of a day earns points
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        TextView balance = (TextView) personal.findViewById(R.id.tv_fra_rescue_brand);
        Run.until(20, () -> balance.getText().toString().endsWith(" 分"));
        assertEquals("5 分", balance.getText().toString());

        personal.gotoScore(null);
        ScoreListActivity scores = next(ScoreListActivity.class);
        ListView list = ((PullToRefreshListView) scores.findViewById(R.id.ll_score_list_listall)).getRefreshableView();
        Run.until(20, () -> rows(list).contains("5分"));
        assertEquals("登陆", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_integerget_text)).getText().toString());
    }

    /** The next screen of that class the app started (passing over loading overlays and others' late tasks' screens). */
    static <T extends Activity> T next(Class<T> c) throws Exception {
        Intent[] i = new Intent[1];
        Run.until(10, () -> (i[0] = Run.nextStarted()) != null && i[0].getComponent().getClassName().equals(c.getName()));
        return Run.open(i[0]);
    }

    /** The texts of all rows of a list (the pull-to-refresh list's own refresh starts after a delay). */
    static String rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(Run.texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }
}
