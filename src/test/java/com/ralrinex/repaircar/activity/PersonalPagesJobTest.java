/*
 * Opens screens reached from the personal page and drives them with built inputs instead of
 * hardware or a picker. The scanner gets camera frames built by frame, the avatar editor gets a
 * PNG written to the cache folder as the album's answer, and the message centre is just opened and
 * closed. personal signs in a new user and opens the personal page for each test.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/** From the personal page: scan a QR code, change the avatar, open the message centre. */
@RunWith(AppTestRunner.class)
public class PersonalPagesJobTest {

    /**
     * The text encoded into the test QR code, which must come back unchanged as the scan result.
     */
    static final String CODE = "http://api.example/interfaceflie/CaruserRegister.aspx?fatherid=100001";

    @Test
    public void scanReadsTheCodeInTheCameraFrame() throws Exception {
        personal("13918000011").gotoRQ(null);
        Intent open = Run.nextStarted();
        ActivityController<ScanQRcodeActivity> c = Robolectric.buildActivity(ScanQRcodeActivity.class, open).setup();
        ScanQRcodeActivity scan = c.get();
        // The scanner keeps its camera in a private field, which is read by reflection so frames
        // can be pushed to its preview callback.
        Field f = ScanQRcodeActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        // Frames are built at this preview size so their byte layout matches what the callback
        // reads.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null)); // a frame with no code: still scanning
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, CODE));
        assertTrue(scan.isFinishing());
        // A decoded code must finish the scanner with result code 2 and the text in the result
        // extra.
        assertEquals(2, shadowOf(scan).getResultCode());
        assertEquals(CODE, shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void leavingTheScannerAnswersCancelledWithNoCode() throws Exception {
        ScanQRcodeActivity scan = Robolectric.buildActivity(ScanQRcodeActivity.class).setup().get();
        scan.gotoBack(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        // Backing out still sets a result intent, with an empty result string rather than none.
        assertEquals("", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void avatarPickedFromTheAlbumIsKept() throws Exception {
        personal("13918000012").editPhoto(null);
        EditPhotoActivity edit = Run.open(Run.nextStarted());
        edit.choosePhoto(null);
        Intent pick = Run.nextStarted();
        assertEquals(SelectHeadPicActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // An 800 by 600 red picture, saved as a lossless PNG, acts as the album choice.
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, 1, new Intent().putExtra("path", photo.getPath())); // as SelectHeadPicActivity answers
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        String head = SharedPreferencesHelper.getString(edit, "headpic", "");
        // The stored headpic must be a path to a non-empty file, whatever name the editor gives
        // it.
        assertTrue(head, new File(head).length() > 0);

        edit.choosePhoto(null);
        // A cancelled album pick with no data must leave the stored path unchanged.
        shadowOf(edit).receiveResult(Run.nextStarted(), Activity.RESULT_CANCELED, null); // backing out of the album keeps the avatar
        assertEquals(head, SharedPreferencesHelper.getString(edit, "headpic", ""));
    }

    @Test
    public void messageCentreOpensAndCloses() throws Exception {
        personal("13918000013").gotoMsgCenter(null);
        MsgCenterActivity msg = Run.open(Run.nextStarted());
        assertTrue(Run.texts(msg.getWindow().getDecorView()).contains("消息中心"));
        msg.gotoBack(null);
        assertTrue(msg.isFinishing());
    }

    static PersonalActivity personal(String tel) throws Exception {
        // Each caller passes its own phone number, so each test gets its own account, while the
        // password is the same for all.
        Accounts.signIn(tel, "pass18");
        return Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
    }

    /** An NV21 preview frame, white, with the QR code of the text (if any) in its middle. */
    static byte[] frame(int w, int h, String text) throws Exception {
        // NV21 holds a full w × h luma plane followed by w × h / 2 interleaved chroma bytes, for
        // example 640 × 480 gives 307200 + 153600 = 460800 bytes.
        byte[] yuv = new byte[w * h * 3 / 2];
        // Luma 255 is white and chroma 128 is neutral, so the frame has no colour.
        Arrays.fill(yuv, 0, w * h, (byte) 255);
        Arrays.fill(yuv, w * h, yuv.length, (byte) 128);
        if (text != null) {
            // The code takes three quarters of the shorter side: for 640 × 480 that is 360, placed
            // at x offset (640 − 360) / 2 = 140 and y offset (480 − 360) / 2 = 60.
            int side = Math.min(w, h) * 3 / 4;
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (m.get(x, y)) {
                        // Only luma bytes are set to 0 for dark modules, so the white surround
                        // stays around the code.
                        yuv[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;
                    }
                }
            }
        }
        // A null text returns the plain white frame, which must decode to nothing.
        return yuv;
    }
}
