// Stand-in for Baidu Map SDK's com.baidu.mapapi.SDKInitializer: there is no native engine or key
// check to set up, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
