package cn.sharesdk.classic;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 机器码: the device code sent as machinecode to the permission check.
 * 需要权限<uses-permission android:name="android.permission.READ_PHONE_STATE"/>
 */
public class MasineKey {

	/**
	 * A UUID made from ANDROID_ID (high 64 bits) and the hashes of the device id and the SIM
	 * serial (low bits); the same three ids always give the same code. A null id counts as "null".
	 */
	public String key(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceToken = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceToken.toString();
	}
}
