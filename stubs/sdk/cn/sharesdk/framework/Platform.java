// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a sign-in platform such as Wechat, QQ, SinaWeibo).
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls the listener at once on the caller's thread with an empty map; ShareSDK answers later,
	 * after sign-in.
	 */
	public void authorize() {
		String[] account = ShareSDK.account(name);
		if (account == null) {
			if (listener != null) {
				listener.onError(this, ACTION_AUTHORIZING, new Throwable(name + " sign-in is not available"));
			}
			return;
		}
		db.userId = account[0];
		db.userName = account[1];
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public boolean isAuthValid() {
		return db.userId != null;
	}

	public PlatformDb getDb() {
		return db;
	}
}
