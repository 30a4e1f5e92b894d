// Stand-in for the AVOS Cloud (LeanCloud) SDK's com.avos.avoscloud.AVOSCloud.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	public static void initialize(Context context, String applicationId, String clientKey) {
	}
}
