/*
 * Shows the activity_access layout through BaseActivity's lifecycle.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;

import com.ralrinex.repaircar.R;

public class AccessActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_access);
	}
}
