/*
 * Displays the activity_apply_detail layout once BaseActivity's onCreate has run; nothing else
 * happens on creation.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;

public class ApplyDetailActivity extends BaseActivity {

	private InitHandleClass ihc = new InitHandleClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_detail);
	}
}
