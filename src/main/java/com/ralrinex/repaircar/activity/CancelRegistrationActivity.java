/*
 * Plain screen that only shows the cancel-registration layout on top of BaseActivity.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import com.ralrinex.repaircar.R;

public class CancelRegistrationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_registration);
	}
}
