/*
 * Checks the ways out of a signed-in session: the log-out on the personal page, the settings exit
 * dialog with its leave and log-out buttons, and a profile edit with its round trip to the
 * backend. The tests read the usercode preference as the sign-in state, and it must be an empty
 * string after log-out.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.RegisterJobTest.text;
import static com.ralrinex.repaircar.activity.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Log out and exit; view and edit the profile. */
@RunWith(AppTestRunner.class)
public class PersonalJobTest {

    /**
     * Application context used to read the shared preferences that the screens write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void logOutFromThePersonalPageRestartsMainAndAsksForLoginAgain() throws Exception {
        Accounts.signIn("13911000031", "mypass31");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.ll_personal_tcdenglu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toMain = Run.next(MainActivity.class);
        // The restart must clear the task, and the personal page must also finish itself.
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(personal.isFinishing());
        assertEquals("", SharedPreferencesHelper.getString(app, "usercode", ""));
        MainActivity main = Run.open(toMain);
        // With usercode cleared, asking for the personal tab must send the user to log in.
        main.showWo(null);
        Run.next(LoginActivity.class);
    }

    @Test
    public void theSettingsExitDialogLogsOutOrLeavesTheApp() throws Exception {
        Accounts.signIn("13911000032", "mypass32");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_setting_tc).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button kills the app's own process, which may happen after the click, so it
        // is polled, and a home intent must be started.
        Run.until(5, () -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(Run.nextStarted().hasCategory(Intent.CATEGORY_HOME));

        // The same settings screen is used again for the second dialog, since the kill is only
        // recorded and the activity remains.
        setting.findViewById(R.id.rl_setting_tc).performClick();
        // The neutral button logs out instead of leaving: Main starts and usercode is emptied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Run.next(MainActivity.class);
        assertEquals("", SharedPreferencesHelper.getString(app, "usercode", ""));
    }

    @Test
    public void editTheProfileAndSeeItOnThePersonalPageAndWhenOpenedAgain() throws Exception {
        Accounts.signIn("13911000033", "mypass33");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Before any edit, the nickname line shows the phone number.
        assertEquals("13911000033", text(personal, R.id.tv_nicke));
        personal.setPersonalInfo(null);
        Intent toEdit = Run.next(PersonalSettingActivity.class);
        PersonalSettingActivity edit = Run.open(toEdit);
        // The form is filled only after the profile read has come back.
        loaded();
        type(edit, R.id.et_withdrawals_nicheng, "李十一");
        edit.findViewById(R.id.ll_persetting_nv).performClick();
        type(edit, R.id.et_persessing_weixin, "wx11");
        type(edit, R.id.et_persessing_zfb, "zfb11@example.com");
        edit.pickDate(null);
        // DatePicker months count from 0, so month 4 is May and the field reads 1990/5/11.
        edit.dpd.updateDate(1990, 4, 11);
        edit.dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(5, () -> "1990/5/11".equals(text(edit, R.id.et_birthday)));
        edit.findViewById(R.id.ll_personal_setting_baocun).performClick();
        // Saving waits for the server reply before the screen finishes.
        Run.until(20, edit::isFinishing);
        assertEquals("更新完毕", ShadowToast.getTextOfLatestToast());
        assertEquals("wx11", SharedPreferencesHelper.getString(app, "weixin", ""));
        // Even a cancelled result must make the personal page show the new nickname, so it reloads
        // on any return from the edit screen.
        shadowOf(personal).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
        assertEquals("李十一", text(personal, R.id.tv_nicke));

        personal.setPersonalInfo(null);
        PersonalSettingActivity again = Run.open(Run.next(PersonalSettingActivity.class));
        loaded();
        assertEquals("李十一", text(again, R.id.et_withdrawals_nicheng));
        assertEquals("zfb11@example.com", text(again, R.id.et_persessing_zfb));
        assertEquals("1990/5/11", text(again, R.id.et_birthday)); // kept, so the next save sends it back
        // The ll_persetting_nv choice made before saving must come back as the logo_lan
        // background.
        assertEquals(R.drawable.logo_lan, shadowOf(again.findViewById(R.id.iv_persetting_nv).getBackground()).getCreatedFromResId());
    }

    /** Waits until the profile read has come back (its loading overlay is told to close). */
    private static void loaded() throws Exception {
        Run.until(20, () -> {
            // Any other started intent fails the check and the poll goes on, until an intent with
            // isExit set appears.
            Intent i = Run.nextStarted();
            return i != null && i.getBooleanExtra("isExit", false);
        });
    }
}
