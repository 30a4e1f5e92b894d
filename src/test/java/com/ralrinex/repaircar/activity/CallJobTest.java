/*
 * Runs the splash screen until it has stored an area phone number under "areatele" in shared
 * preferences. It then opens the personal page and checks its hotline text, its confirmation
 * dialog and the number sent to the dialer. RepairShopJobTest.dialed reads back the tel: URI that
 * was sent.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal page calls the hotline of the city the splash looked up (the shops' call buttons are in the shop jobs' tests). */
@RunWith(AppTestRunner.class)
public class CallJobTest {

    @Test
    public void hotlineOfTheLocatedCityGoesToTheDialer() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash stores "areatele" asynchronously, so the test polls, with a limit of 60,
        // until the key holds a value.
        Run.until(60, () -> !"".equals(SharedPreferencesHelper.getString(RuntimeEnvironment.getApplication(), "areatele", "")));
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        assertTrue(Run.texts(personal.getWindow().getDecorView()).contains("广州市客服电话：\n020-88886666"));

        personal.findViewById(R.id.ll_personal_lftele).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打客服电话【020-88886666】？", shadowOf(ask).getMessage().toString());
        // Confirming the dialog is what sends the tel: URI to the dialer.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:020-88886666", RepairShopJobTest.dialed());
    }
}
