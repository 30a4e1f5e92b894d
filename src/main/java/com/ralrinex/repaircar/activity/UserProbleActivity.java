/*
 * Shows the problem screen layout and nothing else; its options-menu callback returns true without
 * adding any items.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.ralrinex.repaircar.R;

/**
 * 问题界面
 */
public class UserProbleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_proble);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
