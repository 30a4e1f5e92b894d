package com.ralrinex.repaircar;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.utils.MD5;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Backend;

/** A user of the app for the jobs that need one: registered at the backend, then logged in through LoginActivity. */
public final class Accounts {

    private Accounts() {
    }

    /** Registers the phone with the password and logs in as the app does; returns the usercode. */
    public static String signIn(String tel, String password) throws Exception {
        register(tel, password, "");
        return logIn(tel, password);
    }

    /**
     * Registers the phone at the backend as RegisterActivity does: facode (as FaVercode sends it) has the backend
     * text a code, which is given back with the mid to caruser_register. Returns the usercode.
     */
    public static String register(String tel, String password, String fatherid) throws Exception {
        JSONObject sent = new JSONObject(post("http://api.example/interfaceflie/VerificationCode.ashx", "method", "facode", "tele", tel));
        String code = smsCode(tel);
        JSONObject reg = new JSONObject(post("http://api.example/interfaceflie/caruser_register.ashx", "method", "login", "tele", tel,
                "name", "", "pass", MD5.encode(password), "fatherid", fatherid, "vercode", code, "mid", sent.getString("mid"), "city", "广州市"));
        assertEquals(reg.toString(), "0", reg.getString("status"));
        return reg.getString("usercode");
    }

    /** Logs in through LoginActivity's own form; returns the usercode it stored. */
    public static String logIn(String tel, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_tel)).setText(tel);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.doLogin(null);
        Run.until(20, login::isFinishing); // it closes once the backend took the password
        return usercode();
    }

    public static String usercode() {
        return SharedPreferencesHelper.getString(RuntimeEnvironment.getApplication(), "usercode", "");
    }

    /** The last code the backend texted to the phone. */
    public static String smsCode(String tel) {
        List<String> sms = Backend.sms();
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).startsWith(tel + "\t")) {
                Matcher m = Pattern.compile("(\\d{6})").matcher(sms.get(i).substring(tel.length()));
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        throw new AssertionError("no text to " + tel);
    }

    /** A form post to the backend, as the app's HttpPostNet sends them. */
    public static String post(String url, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}
