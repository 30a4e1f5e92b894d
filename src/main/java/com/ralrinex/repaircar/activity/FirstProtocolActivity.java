/*
 * Shows the first-login agreement screen by inflating its layout in onCreate, and does nothing
 * else.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import com.ralrinex.repaircar.R;

/**
 * 新用户第一次登陆协定界面
 */
public class FirstProtocolActivity extends BaseActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_protocol);
		
	}

}
