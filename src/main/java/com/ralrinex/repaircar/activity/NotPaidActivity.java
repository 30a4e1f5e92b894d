/*
 * Displays the not-paid layout with no logic; onCreateOptionsMenu returns true without adding any
 * items.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.ralrinex.repaircar.R;

public class NotPaidActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_paid);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
