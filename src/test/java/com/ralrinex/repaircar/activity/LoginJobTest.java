/*
 * Robolectric tests of signing in. A phone and password login started from the main screen's QR
 * button must end on the shop list with its extra, and must store the user code and phone in
 * shared preferences. Empty fields and a wrong password must keep the user out. A QQ login, with
 * the account set through ShareSDK, first leads to a bind screen that needs a phone and a code,
 * and a later QQ login goes straight in. The After method clears that QQ account so later tests
 * start without it.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.RegisterJobTest.askCode;
import static com.ralrinex.repaircar.activity.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password and go on to the page that asked; log in with QQ and bind a phone. */
@RunWith(AppTestRunner.class)
public class LoginJobTest {

    /**
     * The stored user code, phone and name are read from shared preferences through this
     * application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noQQAccount() {
        ShareSDK.setAccount(QQ.NAME, null, null);
    }

    @Test
    public void logInFromTheShopButtonGoesOnToTheShopListWithItsExtra() throws Exception {
        String me = Accounts.register("13911000011", "mypass11", "");
        new cn.sharesdk.classic.InitSystem().LoadPage(); // the fragments the splash registers
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Run.until(5, () -> true);
        main.findViewById(R.id.btn_qrcode).performClick();
        LoginActivity login = Run.open(Run.next(LoginActivity.class));
        type(login, R.id.et_tel, "13911000011");
        type(login, R.id.et_login_password, "mypass11");
        login.doLogin(null);
        Intent shops = Run.next(SelectRepairShopActivity.class);
        // The extra itself is the failure message, so a failing run shows what was passed; its
        // JSON text must contain fgs set to 0.
        assertTrue(shops.getStringExtra("sr_value"), shops.getStringExtra("sr_value").contains("\"fgs\":\"0\""));
        assertTrue(login.isFinishing());
        assertEquals(me, SharedPreferencesHelper.getString(app, "usercode", ""));
        assertEquals("13911000011", SharedPreferencesHelper.getString(app, "usertele", ""));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheUserOut() throws Exception {
        Accounts.register("13911000012", "mypass12", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone field is checked before the password, so the first toast names the user
        // name; with the phone typed, the next one names the password.
        login.doLogin(null);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_tel, "13911000012");
        login.doLogin(null);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "mypass1");
        login.doLogin(null);
        // The password is one character short of the registered one. Its rejection arrives only
        // after the request returns, so the toast is polled for.
        Run.until(20, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No user code is stored, so the empty default comes back.
        assertEquals("", SharedPreferencesHelper.getString(app, "usercode", ""));
    }

    @Test
    public void firstQQLogInBindsAPhoneAndTheNextOneLogsStraightIn() throws Exception {
        ShareSDK.setAccount(QQ.NAME, "qq-11", "小Q");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On this first QQ login, qq-11 has no phone bound yet, so the bind screen is started with
        // type 1.
        login.qqRegister(null);
        Intent toBind = Run.next(RegisterDSanFActivity.class);
        assertEquals(1, toBind.getIntExtra("type", -1));
        RegisterDSanFActivity bind = Run.open(toBind);
        // The code askCode obtains for this phone is typed back before registering, and
        // registering opens the main screen.
        String code = askCode(bind, R.id.et_dsanf_tel, R.id.btn_dsanf_vercode, "13911000013");
        type(bind, R.id.et_dsanf_vercode, code);
        bind.doRegister(null);
        Run.next(MainActivity.class);
        String me = SharedPreferencesHelper.getString(app, "usercode", "");
        assertFalse(me.isEmpty());
        assertEquals("小Q", SharedPreferencesHelper.getString(app, "username", ""));

        // Clearing the stored user code logs out locally. The second QQ login must store it again,
        // and finding the same code and the bound phone shows it reused the bound account.
        SharedPreferencesHelper.putString(app, "usercode", "");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.qqRegister(null);
        Run.until(20, again::isFinishing);
        assertEquals(me, SharedPreferencesHelper.getString(app, "usercode", ""));
        assertEquals("13911000013", SharedPreferencesHelper.getString(app, "usertele", ""));
    }

    @Test
    public void bindingNeedsAPhoneAndACode() throws Exception {
        // Both missing-field checks toast before any request is made, so each toast is asserted at
        // once rather than polled.
        Intent i = new Intent(app, RegisterDSanFActivity.class).putExtra("userid", "qq-12").putExtra("username", "Q").putExtra("type", 1);
        RegisterDSanFActivity bind = Robolectric.buildActivity(RegisterDSanFActivity.class, i).setup().get();
        bind.doRegister(null);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_dsanf_tel, "13911000014");
        bind.doRegister(null);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
    }
}
