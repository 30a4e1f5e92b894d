/*
 * Shows the message detail layout; it has no logic beyond setting the content view.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import com.ralrinex.repaircar.R;

public class MsgDetailActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
	}
}
