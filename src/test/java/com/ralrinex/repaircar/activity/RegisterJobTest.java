/*
 * Exercises registration against the stub backend. askCode types a phone, taps the code button,
 * and waits until the backend has logged an SMS for that phone and the activity's public mid field
 * is non-empty; it then returns the texted code. The main test also opens the agreement page and
 * feeds the scan screen a synthetic NV21 QR frame whose URL carries the recommender's usercode. It
 * hands the scan result back to the register screen, registers, logs in again and checks the
 * recommender's team count with a direct backend post. The other tests check the validation toasts
 * in order, and that a wrong code leaves the form usable for a retry.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Register with the code the backend texts, the agreement page and a scanned recommender, then log in. */
@RunWith(AppTestRunner.class)
public class RegisterJobTest {

    @Test
    public void registerWithTheTextedCodeAndAScannedRecommenderThenLogIn() throws Exception {
        // father is the usercode returned by signIn. It becomes the fatherid in the scanned URL
        // and is the account whose teaminfo is read at the end.
        String father = Accounts.signIn("13911000001", "father11");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.gotoRegister(null);
        RegisterActivity reg = Run.open(Run.next(RegisterActivity.class));
        String code = askCode(reg, R.id.et_tel, R.id.btn_get_vercode, "13911000002");
        // the backend made the code: the app keeps none of its own (VerCode's "yzm")
        assertEquals(0, SharedPreferencesHelper.getInt(RuntimeEnvironment.getApplication(), "yzm", 0));

        reg.findViewById(R.id.bt_zhuce_shuoming).performClick();
        BrowserActivity agreement = Run.open(Run.next(BrowserActivity.class));
        assertEquals("用户注册协议", ((TextView) agreement.findViewById(R.id.tv_browser_title)).getText().toString());

        reg.scanRecommandCode(null);
        Intent toScan = Run.next(ScanQRcodeActivity.class);
        ScanQRcodeActivity scan = Run.open(toScan);
        Camera camera = Camera.open();
        Camera.Parameters size = camera.getParameters();
        // The preview size is set to 300 by 300, the same size as the frame built below, so the
        // camera parameters and the frame buffer agree.
        size.setPreviewSize(300, 300);
        camera.setParameters(size);
        // The frame is pushed straight into the scanner's preview callback. The scanner's result
        // code and intent are then delivered to the register screen with receiveResult, standing
        // in for the framework's delivery on finish.
        scan.onPreviewFrame(qrFrame("http://app1.example/interfaceflie/CaruserRegister.aspx?fatherid=" + father, 300), camera);
        shadowOf(reg).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The recommender field must hold only the fatherid value taken from the URL, not the
        // whole scanned text.
        assertEquals(father, text(reg, R.id.et_recommand_code));

        type(reg, R.id.et_vercode, code);
        type(reg, R.id.et_password, "mypass11");
        type(reg, R.id.et_password_nom, "mypass11");
        reg.doRegister(null);
        AlertDialog done = dialog("您已经注册成功！");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity again = Run.open(Run.next(LoginActivity.class));
        type(again, R.id.et_tel, "13911000002");
        type(again, R.id.et_login_password, "mypass11");
        again.doLogin(null);
        // Login is done when the activity finishes; only then is usertele checked in shared
        // preferences.
        Run.until(20, again::isFinishing);
        assertEquals("13911000002", SharedPreferencesHelper.getString(again, "usertele", ""));
        JSONObject team = new JSONObject(Accounts.post("http://api.example/interfaceflie/CarUser.ashx", "method", "teaminfo", "usercode", father));
        // firstcount of "1" shows the new user counted once under the scanned recommender.
        assertEquals("1", team.getString("firstcount"));
    }

    @Test
    public void theFormNamesTheFirstMissingOrWrongField() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the phone field empty, the code request is refused with a toast before anything is
        // sent.
        reg.getTelVercode(reg.findViewById(R.id.btn_get_vercode));
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        // Fields are filled one at a time, so each doRegister reports the next check in order:
        // phone, code, password, match, length. "abcdef" and "abcdeg" are both six characters, so
        // the length check passes and the mismatch is reported; "abc" matches itself but is too
        // short.
        assertRefused(reg, "请输入电话号码！");
        type(reg, R.id.et_tel, "13911000003");
        assertRefused(reg, "请输入验证码！");
        type(reg, R.id.et_vercode, "123456");
        assertRefused(reg, "请输入密码！");
        type(reg, R.id.et_password, "abcdef");
        type(reg, R.id.et_password_nom, "abcdeg");
        assertRefused(reg, "两次输入的密码不一致！");
        type(reg, R.id.et_password, "abc");
        type(reg, R.id.et_password_nom, "abc");
        assertRefused(reg, "请设置大于等于六位的密码！");
    }

    @Test
    public void aWrongCodeIsRefusedAndTheTextedOneStillWorks() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = askCode(reg, R.id.et_tel, R.id.btn_get_vercode, "13911000004");
        // Picks a six-digit code that is sure to differ from the texted one: if the texted code is
        // 111111 it types 222222, otherwise 111111.
        type(reg, R.id.et_vercode, code.equals("111111") ? "222222" : "111111");
        type(reg, R.id.et_password, "mypass11");
        type(reg, R.id.et_password_nom, "mypass11");
        reg.doRegister(null);
        Run.until(20, () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // No alert at all means the rejected attempt did not register the account.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(reg, R.id.et_vercode, code);
        reg.doRegister(null);
        // The same screen accepts the texted code on a second try, so the refusal did not use up
        // the code.
        dialog("您已经注册成功！");
    }

    private static void assertRefused(RegisterActivity reg, String toast) {
        // Clearing the toasts first keeps a toast from an earlier step from satisfying this
        // assertion.
        ShadowToast.reset();
        reg.doRegister(null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Types the phone, taps "get code" and waits for the backend's mid; returns the code the phone received. */
    static String askCode(android.app.Activity a, int tel, int button, String phone) throws Exception {
        type(a, tel, phone);
        a.findViewById(button).performClick();
        // The button is disabled right after the tap, before any backend answer arrives.
        assertFalse(a.findViewById(button).isEnabled());
        // SMS log entries begin with the phone and a tab. Matching "phone\t" keeps a number from
        // matching a longer one that starts with it.
        Run.until(20, () -> Backend.sms().stream().anyMatch(s -> s.startsWith(phone + "\t")) && midOf(a) != null && !midOf(a).isEmpty());
        return Accounts.smsCode(phone);
    }

    private static String midOf(android.app.Activity a) throws Exception {
        // getField finds only public fields, so mid must be public on the activity class;
        // otherwise this throws NoSuchFieldException.
        return (String) a.getClass().getField("mid").get(a);
    }

    /** An NV21 preview frame of size x size showing the QR code of text. */
    static byte[] qrFrame(String text, int size) throws Exception {
        // QRCodeWriter scales the code to fill size by size modules, so each matrix cell maps to
        // one luminance byte.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full Y plane of size*size bytes followed by interleaved V/U at half that
        // size. For example, 300 gives 90000 + 45000 = 135000 bytes.
        byte[] yuv = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the Y plane is written, row-major at y*size+x. Dark modules become
                // luminance 0 and light ones 255. The chroma bytes stay 0, which the
                // luminance-only decode does not use.
                yuv[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return yuv;
    }

    /** The next activity the app started of class c, skipping the loading overlay. */    static AlertDialog dialog(String message) throws Exception {
        // Polls until the newest alert dialog shows exactly this message, then returns that dialog
        // so its buttons can be pressed.
        Run.until(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
