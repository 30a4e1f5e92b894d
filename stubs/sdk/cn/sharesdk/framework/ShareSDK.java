// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. No sign-in service here: a platform's
// authorize() fails unless a test has set the account it returns with setAccount.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareSDK {
	private static final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();

	/** For tests only: the account platform (e.g. Wechat.NAME) signs in as; a null userId clears it. */
	public static void setAccount(String platform, String userId, String userName) {
		if (userId == null) {
			accounts.remove(platform);
		} else {
			accounts.put(platform, new String[] { userId, userName });
		}
	}

	static String[] account(String platform) {
		return accounts.get(platform);
	}

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name) {
		};
	}
}
