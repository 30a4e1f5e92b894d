/*
 * Shows the quick-apply layout after BaseActivity's own onCreate steps.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import com.ralrinex.repaircar.R;

public class QuickApplyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_quick_apply);
	}

}
