/*
 * Receives broadcasts and only writes a fixed line to the log, ignoring the intent; the try block
 * catches anything that logging call throws.
 */
package com.ralrinex.repaircar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FTBroadcastReceiver extends BroadcastReceiver {
	
	public FTBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.i("yjtc", "--FTBroadcastReceiver==-------------------");
		} catch (Exception e) {
			Log.i("yjtc", "--FTBroadcastReceiver==error:"+e.toString());
		}
	}
	
}
