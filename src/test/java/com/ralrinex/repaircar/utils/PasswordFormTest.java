package com.ralrinex.repaircar.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password as the screens send it: register MD5, login Base64 of the MD5 text. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFormTest {

    @Test
    public void registerSendsLowerCaseHexMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encode("123456"));
    }

    @Test
    public void loginSendsBase64OfTheMd5TextOnOneLine() {
        // as LoginActivity.doLogin: Base64.encode(MD5.encode(password).getBytes())
        assertEquals("ZTEwYWRjMzk0OWJhNTlhYmJlNTZlMDU3ZjIwZjg4M2U=",
                Base64.encode(MD5.encode("123456").getBytes()));
    }

    @Test
    public void resetAndChangePasswordHashAlike() {
        // ForgetPassActivity / UpdatePassActivity use simcpux's MD5 for the same server
        String pass = "密码abc123";
        assertEquals(MD5.encode(pass), net.sourceforge.simcpux.MD5.getMessageDigest(pass.getBytes()));
    }
}
