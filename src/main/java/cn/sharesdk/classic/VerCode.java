/*
 * Draws a six-digit code from 100000 to 999999 with SecureRandom, saves code*323+117 under the
 * preference key yzm, and returns both numbers.
 */
package cn.sharesdk.classic;

import android.content.Context;

import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.security.SecureRandom;

public class VerCode {
    public int[] vercode(Context context){ // context是上下文
        int[] code={-1,-1};//1 表示验证码  2表示加密后的验证码
        code[0]=100000+new SecureRandom().nextInt(900000);
        code[1]=code[0]*323+117;
        SharedPreferencesHelper.putInt(context,"yzm",code[1]);
        return code;
    }
}
