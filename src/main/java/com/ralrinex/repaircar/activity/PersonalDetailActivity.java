/*
 * Shows the personal detail layout; its back handler starts a new PersonalCenterActivity and then
 * finishes, because showDetail closed the previous one.
 */
package com.ralrinex.repaircar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrinex.repaircar.R;

public class PersonalDetailActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_detail);
	}
	
	public void gotoBack(View v){
		startActivity(new Intent(this,PersonalCenterActivity.class));
		finish();
	}
}
