/*
 * Shows a fixed about layout.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.ralrinex.repaircar.R;

/**
 * 关于activity
 */
public class PressedAboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pressed_about);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true so the menu can show, though nothing is added to it.
		return true;
	}

}
