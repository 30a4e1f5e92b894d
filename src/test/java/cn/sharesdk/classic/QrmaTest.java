/*
 * Draws a QR code for a text into a bitmap through Qrma, then decodes that bitmap with ZXing to
 * check that the text comes back unchanged.
 */
package cn.sharesdk.classic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QR codes of the invitation (WXeemViewActivity) and payment (YYPayQRActivity) screens. */
@RunWith(RobolectricTestRunner.class)
public class QrmaTest {

    @Test
    public void codeWithLogoDecodesToItsText() throws Exception {
        String text = "http://api.carservice.example/invite.aspx?usercode=U1001&name=张三";
        Qrma qrma = new Qrma(RuntimeEnvironment.getApplication(), 120, 1200);
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        qrma.onSC(iv, text);

        // bitmap_qr holds the drawn code after onSC; the test expects it to be 1200 pixels wide,
        // matching the constructor's last argument.
        Bitmap bmp = qrma.bitmap_qr;
        assertEquals(1200, bmp.getWidth());
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // The ARGB pixels become luminance, HybridBinarizer turns them into black and white, and
        // QRCodeReader decodes the result; TRY_HARDER spends more effort finding the code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)));
        String decoded = new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        // The decoded text must match exactly, non-ASCII characters included.
        assertEquals(text, decoded);
    }
}
