/*
 * One Robolectric test follows the invite page reached from the personal screen. It decodes the QR
 * image shown and expects the registration page address, carrying the signed-in user's code as
 * fatherid. It checks that the WeChat share request carries that same address to a single chat. It
 * also checks that a long press, once confirmed, saves the image through the media store. read
 * turns a bitmap back into its text with ZXing.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The invite QR of my invite page, shared to WeChat friends, and saved on a long press. */
@RunWith(AppTestRunner.class)
public class InviteJobTest {

    @Test
    public void inviteQrSharedToWeChatAndSaved() throws Exception {
        String me = Accounts.signIn("13917100601", "pw170601");
        // Built from the user code that signIn returns, so the expected link is specific to this
        // account.
        String page = "http://app1.example/interfaceflie/CaruserRegister.aspx?fatherid=" + me;
        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        personal.gotoWXeem(null);
        WXeemViewActivity invite = PointsJobTest.next(WXeemViewActivity.class);
        ImageView qr = (ImageView) invite.findViewById(R.id.iv_wxeem_image);
        assertEquals(page, read(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        invite.findViewById(R.id.iv_wxeem_weixin_py).performClick();
        PointsJobTest.next(WXentryActivity.class); // sends the request to WeChat
        // WXAPIFactory.lastRequest holds the request most recently sent. Here it must be a
        // SendMessageToWX request whose scene is a single chat session and whose webpage URL is
        // the invite page.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        qr.performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving happens after the confirmation, so the test polls until any toast appears before
        // checking its text.
        Run.until(5, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码已保存到本地！", ShadowToast.getTextOfLatestToast());
        // The newest insert on the content resolver must target the external images URI, which is
        // where the saved QR goes.
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(invite.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(saved.size() - 1).getUri());
    }

    /** The text a QR reader finds in the picture. */
    static String read(Bitmap b) throws Exception {
        // Copies every pixel row by row with a stride equal to the width, so a 200x200 bitmap
        // fills 40000 ints in the packed ARGB form RGBLuminanceSource expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        // HybridBinarizer turns the luminance into black and white. decode throws if no QR code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
