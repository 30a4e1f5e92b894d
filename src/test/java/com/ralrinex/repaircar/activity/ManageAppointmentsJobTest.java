/*
 * Robolectric test of the appointment list reached from the personal screen. The backend is first
 * prepared through direct posts: three appointments at the same shop, one then marked done by the
 * shop and one marked paid. The test cancels one, rates the done one and complains about it, and
 * shows the paid one's QR for the shop to scan. It also opens the map dialog to call the shop,
 * checks the backend's record, and returns from the QR screen to see the list reload. The static
 * helpers book, row, decode, idleFor and rows are also used by other tests.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.dialog.BaiduMapDialog;
import com.ralrinex.ui.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Manage appointments from the personal page: cancel, rate the shop, complain, pay at the shop by QR, navigate and call. */
@RunWith(AppTestRunner.class)
public class ManageAppointmentsJobTest {

    /**
     * Every appointment call here posts to this handler, and the method parameter picks the
     * action.
     */
    static final String FA = "http://api.example/interfaceflie/factory_appointment.ashx";

    @Test
    public void cancelRateComplainPayByQrNavigateAndCall() throws Exception {
        String user = Accounts.signIn("13914000005", "pass14");
        // book returns each appointment's id; b's id is needed below to mark it done.
        String a = book(user, "补胎", "0"), b = book(user, "小保养", "0");
        // Posted inline rather than through book because the payment needs the reply's appoicode,
        // not its id; it also uses apptid 1 and amount 10.0.
        JSONObject c = new JSONObject(Accounts.post(FA, "method", "appointmentsave", "usercode", user, "factoryid", "3", "explain", "10元洗车",
                "carnum", "粤A14005", "carbrand", "1", "date", "2030-1-2 9:00:00", "apptid", "1", "order_amount", "10.0"));
        Accounts.post(FA, "method", "appointmentuserls", "appoid", b, "type", "2"); // the shop has done the service
        // The appointment code is posted as the trade number to the payment notification handler.
        Accounts.post("http://api.example/api/payment/wxpay/yy_notify_url.aspx", "out_trade_no", c.getString("appoicode")); // paid

        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        personal.findViewById(R.id.rl_personal_yuyue).performClick();
        AppointmentListActivity list = Run.open(Run.next(AppointmentListActivity.class));
        idleFor(1);
        ListView lv = rows(list);
        // Three rows, not counting footers, means all three appointments are listed.
        Run.until(20, () -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 3);

        row(lv, "补胎").findViewById(R.id.ll_appoiview_qx).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel success toast comes after the request, so it is polled rather than read at
        // once.
        Run.until(20, () -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));

        row(lv, "小保养").findViewById(R.id.ll_appoiview_djwc).performClick();
        Intent toRate = Run.next(EvaluateFactoryActivity.class);
        EvaluateFactoryActivity rate = Run.open(toRate);
        rate.findViewById(R.id.ll_evaluate_104).performClick();
        rate.findViewById(R.id.ll_evaluate_tijiao).performClick();
        Run.until(20, rate::isFinishing);
        // Feeding the rating screen's result back makes the list update that appointment. row
        // builds the view again from the adapter, so it shows the new state.
        shadowOf(list).receiveResult(toRate, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        assertTrue(Run.texts(row(lv, "小保养")).contains("预约已经完成"));

        row(lv, "小保养").findViewById(R.id.ll_appoiview_complaint).performClick();
        ComplaintActivity complain = Run.open(Run.next(ComplaintActivity.class));
        complain.findViewById(R.id.ll_complaint_tijiao).performClick();
        assertEquals("请输入投诉或建议的内容！", ShadowToast.getTextOfLatestToast()); // an empty complaint is not sent
        assertFalse(complain.isFinishing());
        ((EditText) complain.findViewById(R.id.et_complaint_values)).setText("等了很久");
        complain.findViewById(R.id.ll_complaint_tijiao).performClick();
        Run.until(20, complain::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        // The paid appointment is found by its description, which was set to its amount text.
        View paid = row(lv, "10元洗车");
        assertTrue(Run.texts(paid).contains("等待扫描"));
        paid.findViewById(R.id.ll_appoiview_payqr).performClick();
        Intent toQr = Run.next(YYPayQRActivity.class);
        YYPayQRActivity qr = Run.open(toQr);
        // The QR shown decodes to JSON text with qrcode, usercode and ordercode fields.
        JSONObject code = new JSONObject(decode((ImageView) qr.findViewById(R.id.iv_yypay_qr)));
        assertEquals("14", code.getString("qrcode"));
        assertEquals(user, code.getString("usercode"));
        assertFalse(code.getString("ordercode").isEmpty()); // the payment's trade number, for the shop to scan

        paid.findViewById(R.id.ll_appoiview_dddh).performClick();
        // The navigation button shows a BaiduMapDialog as the latest dialog, and its text includes
        // the shop's name.
        BaiduMapDialog map = (BaiduMapDialog) ShadowDialog.getLatestDialog();
        assertTrue(Run.texts(map.getWindow().getDecorView()).contains("海珠快修养护站"));
        map.findViewById(R.id.ll_baidumap_call).performClick();
        assertEquals("tel:020-83330003", RepairShopJobTest.dialed());

        String again = AppointmentJobTest.appointments(); // as the backend now has them
        // In this text, each appointment's description is followed on the next line by its state.
        assertTrue(again, again.contains("补胎\n已取消"));
        assertTrue(again, again.contains("小保养\n预约已经完成"));

        shadowOf(list).receiveResult(toQr, Activity.RESULT_CANCELED, null); // back from the QR: the list is loaded anew, once
        idleFor(1);
        Thread.sleep(2000);
        // Polling for three rows again shows the reload replaced the rows rather than adding a
        // second copy, which would give six.
        Run.until(20, () -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 3);
    }

    /**
     * Every booking uses the same shop, car, date and apptid 2; the amount goes as text, and the
     * reply's appoiid is returned.
     */
    static String book(String user, String what, String amount) throws Exception {
        return new JSONObject(Accounts.post(FA, "method", "appointmentsave", "usercode", user, "factoryid", "3", "explain", what,
                "carnum", "粤A14005", "carbrand", "1", "date", "2030-1-2 9:00:00", "apptid", "2", "order_amount", amount)).getString("appoiid");
    }

    static View row(ListView lv, String explain) {
        // Footers are left out of the count, and each row is built fresh from the adapter, so rows
        // not yet laid out are searched too.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // The trailing newline means the description must end a line, so "10元洗车" would not
            // match a line reading "10元洗车券".
            if (Run.texts(v).contains(explain + "\n")) {
                return v;
            }
        }
        // A description with no matching row fails the test, naming that description.
        throw new AssertionError(explain + " not listed");
    }

    static String decode(ImageView iv) throws Exception {
        // The cast requires the image's drawable to be a BitmapDrawable, otherwise it throws.
        Bitmap bmp = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code itself, unlike
        // InviteJobTest.read, which decodes without hints.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); // lists start loading a moment after they open
    }

    static ListView rows(AppointmentListActivity list) {
        // The id must point at a PullToRefreshListView; its refreshable view is the ListView
        // holding the adapter.
        return ((PullToRefreshListView) list.findViewById(R.id.ll_appoilist_listall)).getRefreshableView();
    }
}
