/*
 * Drives the launcher screen under Robolectric and follows the intent it starts into the main
 * screen, polling with Run.until while the app's backend replies arrive. The first test checks the
 * whole path: the splash reaches main, main shows a RescueFragment in its container, and the
 * region values end up in shared preferences. The second sets the upgrade flag to 2 by hand and
 * declines the update dialog, then expects the flag back at 1 and main still to open.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.fragment.RescueFragment;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.tool.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher checks the network and the version against the backend, then opens the main screen on the rescue tab. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainOnTheRescueTabWithTheRegionLookedUp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Run.nextStarted is polled until it yields an intent; the one-element array lets the
        // lambda hand that intent out, because a lambda cannot assign a local variable.
        Run.until(60, () -> (next[0] = Run.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // isUpgrade at 1 means the version check found nothing newer, the same state the second
        // test waits for before it forces 2.
        assertEquals(1, splash.isUpgrade);
        assertTrue(splash.isFinishing());

        MainActivity main = Run.open(next[0]);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(com.ralrinex.repaircar.R.id.rl_fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof RescueFragment);
        // The empty string is the default passed in, so a non-empty wid means the region lookup
        // stored a value; areatele is checked only after that wait.
        Run.until(20, () -> !"".equals(SharedPreferencesHelper.getString(RuntimeEnvironment.getApplication(), "wid", "")));
        assertFalse("".equals(SharedPreferencesHelper.getString(RuntimeEnvironment.getApplication(), "areatele", "")));
    }

    @Test
    public void laterOnANewerVersionGoesOnToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Run.until(30, () -> splash.isUpgrade == 1); // this backend's version is not newer
        splash.isUpgrade = 2; // as VersionNumber sets it when the backend announces a newer version
        new UpdateManager(splash, "http://api.example/app.apk", splash).checkUpdate();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A condition that is already true is polled only as a pause, before isUpgrade is read.
        Run.until(5, () -> true);
        assertEquals(1, splash.isUpgrade);
        Intent[] next = new Intent[1];
        Run.until(60, () -> (next[0] = Run.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
