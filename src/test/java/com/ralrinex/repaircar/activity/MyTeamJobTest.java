/*
 * Builds a two-level referral chain through the backend, opens the team screen from the personal
 * page, and checks the direct and indirect counts, the total and the signed-in phone number shown
 * there.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The referral team, friends I brought (direct) and the friends they brought (indirect). */
@RunWith(AppTestRunner.class)
public class MyTeamJobTest {

    @Test
    public void directAndIndirectReferrals() throws Exception {
        String me = Accounts.signIn("13917100501", "pw170501");
        // Two sign-ups go under me here and one under the returned friend on the next line, which
        // gives 2 direct, 1 indirect and the total 全部(3), from 2 + 1.
        String friend = WalletJobTest.referrals(me, "139171502", 2);
        WalletJobTest.referrals(friend, "139171503", 1);
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        personal.gotoMYOrder(null);
        MyTeamActivity team = PointsJobTest.next(MyTeamActivity.class);
        ListView list = (ListView) team.findViewById(R.id.lv_myteam_lt);
        // The list fills in only after a network reply, so the test waits for the indirect row
        // before it compares the whole text.
        Run.until(20, () -> PointsJobTest.rows(list).contains("间接影响"));
        assertEquals("直接影响\n共2人\n￥0.00\n间接影响\n共1人\n￥0.00\n", PointsJobTest.rows(list));
        assertEquals("全部(3)", ((TextView) team.findViewById(R.id.tv_myteam_qb)).getText().toString());
        assertTrue(Run.texts(team.getWindow().getDecorView()).contains("13917100501"));
    }
}
