/*
 * Shows the earnings-information screen by inflating its layout in onCreate, with no other
 * behavior.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import com.ralrinex.repaircar.R;

/**
 * 收益信息界面
 *
 */
public class GainsMsgActivity extends BaseActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gains_msg);
		
	}

}
