// Stand-in for the AVOS Cloud SDK's com.avos.avoscloud.PushService: subscribing always succeeds.
// There is no push server; a run sends a push as the broadcast AVBroadcastReceiver is declared for.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
	}
}
