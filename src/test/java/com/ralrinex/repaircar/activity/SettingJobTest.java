/*
 * Checks that the settings page shows the signed-in user's QR code and the image cache size, and
 * that tapping the clear-cache row empties the cache. A 2048-byte file is written under the
 * external cache's img folder before the personal page opens settings. The QR bitmap is decoded
 * back to the usercode with InviteJobTest.read.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings page shows my QR and the cache size, and clears the cache. */
@RunWith(AppTestRunner.class)
public class SettingJobTest {

    @Test
    public void myQrAndClearingTheCache() throws Exception {
        String me = Accounts.signIn("13917100701", "pw170701");
        // The file lives in externalCacheDir/img, the folder whose size the settings page reports.
        File cached = new File(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "img"), "a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        personal.gotoSetting(null);
        SettingActivity setting = PointsJobTest.next(SettingActivity.class);
        ImageView qr = (ImageView) setting.findViewById(R.id.btn_edit_delete);
        assertEquals(me, InviteJobTest.read(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        TextView size = (TextView) setting.findViewById(R.id.tv_cache_size);
        // 2048 bytes shown as kilobytes with two decimals: 2048 / 1024 = "2.00KB".
        assertEquals("2.00KB", size.getText().toString());

        ((View) size.getParent()).performClick(); // the 清除缓存 row
        assertEquals("0.00KB", size.getText().toString());
        // The clear deletes the file itself, not just the size shown.
        assertFalse(cached.exists());
    }
}
