/*
 * Covers the forgotten-password reset by SMS code and the password change in the settings. Each
 * has a success path that logs in with the new password and a path through the validation
 * messages. The code is requested and typed with RegisterJobTest's helpers, and logging in through
 * Accounts checks which password the account holds afterwards.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.RegisterJobTest.askCode;
import static com.ralrinex.repaircar.activity.RegisterJobTest.dialog;
import static com.ralrinex.repaircar.activity.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password by SMS, change the password in the settings; log in with the new one. */
@RunWith(AppTestRunner.class)
public class PasswordJobTest {

    @Test
    public void resetTheForgottenPasswordWithTheTextedCodeThenLogInWithIt() throws Exception {
        String me = Accounts.register("13911000021", "oldpass21", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.forgotPassword(null);
        ForgetPassActivity forget = Run.open(Run.next(ForgetPassActivity.class));
        // The code that askCode returns for this phone number is typed into the code field.
        type(forget, R.id.et_vercode, askCode(forget, R.id.et_tel, R.id.btn_get_vercode, "13911000021"));
        type(forget, R.id.et_vercode_newpass, "newpass21");
        type(forget, R.id.et_vercode_newpass2, "newpass21");
        forget.findViewById(R.id.btn_next_step).performClick();
        // The success dialog has to be confirmed before the login screen is expected to start.
        dialog("请使用新密码登陆!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.next(LoginActivity.class);
        // Logging in with the new password must return the same account id that registration gave.
        assertEquals(me, Accounts.logIn("13911000021", "newpass21"));
    }

    @Test
    public void resetNeedsSixDigitsMatchingPasswordsAndTheTextedCode() throws Exception {
        Accounts.register("13911000022", "oldpass22", "");
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        // Pressing next with nothing filled in stops at the first check, the empty phone number.
        forget.gotoNext(null);
        assertEquals("验证手机号不能为空！", ShadowToast.getTextOfLatestToast());
        String code = askCode(forget, R.id.et_tel, R.id.btn_get_vercode, "13911000022");
        // Only five of the six digits are typed, so the next button must stay disabled.
        type(forget, R.id.et_vercode, code.substring(1));
        assertFalse(forget.findViewById(R.id.btn_next_step).isEnabled());
        // This six-digit code always differs from the one sent (a sent 111111 gives 222222), so
        // the button enables but the server must reject it.
        type(forget, R.id.et_vercode, code.equals("111111") ? "222222" : "111111");
        assertTrue(forget.findViewById(R.id.btn_next_step).isEnabled());
        forget.gotoNext(null);
        // The checks come in this order: empty new password, then the mismatch, then the code at
        // the server.
        assertEquals("新密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_vercode_newpass, "newpass22");
        forget.gotoNext(null);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_vercode_newpass2, "newpass22");
        forget.gotoNext(null);
        // Only the server reply finds the wrong code, so the toast is polled.
        Run.until(20, () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The old password is used to log in again after the rejected reset.
        Accounts.logIn("13911000022", "oldpass22");
    }

    @Test
    public void changeThePasswordFromTheSettingsThenLogInWithIt() throws Exception {
        String me = Accounts.signIn("13911000023", "oldpass23");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.gotoSetting(null);
        SettingActivity setting = Run.open(Run.next(SettingActivity.class));
        setting.findViewById(R.id.rl_updatepass_ists).performClick();
        UpdatePassActivity update = Run.open(Run.next(UpdatePassActivity.class));
        fill(update, "oldpass23", "newpass23", "newpass23");
        dialog("请使用新密码登陆!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update screen is expected to close after the dialog is confirmed.
        Run.until(5, update::isFinishing);
        assertEquals(me, Accounts.logIn("13911000023", "newpass23"));
    }

    @Test
    public void changeNeedsTheOldPasswordAndMatchingNewOnes() throws Exception {
        Accounts.signIn("13911000024", "oldpass24");
        UpdatePassActivity update = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
        // An empty old password is refused before the new passwords are compared.
        fill(update, "", "newpass24", "newpass24");
        assertEquals("旧密码不能为空！", ShadowToast.getTextOfLatestToast());
        fill(update, "oldpass24", "newpass24", "newpass42");
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        fill(update, "wrongpass", "newpass24", "newpass24");
        // Only the server reply can report a wrong old password, so the toast is waited for, and
        // the screen must stay open afterwards.
        Run.until(20, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
    }

    /**
     * Each call sets all three fields before submitting, so the text from one try is not left in
     * place for the next.
     */
    private static void fill(UpdatePassActivity update, String old, String pass, String pass2) {
        type(update, R.id.et_updatepass_vercode, old);
        type(update, R.id.et_updatepass_newpass, pass);
        type(update, R.id.et_updatepass_newpass2, pass2);
        update.findViewById(R.id.btn_updatepass_step).performClick();
    }
}
