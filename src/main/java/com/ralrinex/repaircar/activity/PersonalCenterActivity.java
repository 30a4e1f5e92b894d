/*
 * Shows the personal center layout. showDetail opens PersonalDetailActivity and closes this
 * screen, while gotoBack and the back key only finish it.
 */
package com.ralrinex.repaircar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ralrinex.repaircar.R;

public class PersonalCenterActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
	}

	/**
	 * 查看个人详情
	 * @param v
	 */
	public void showDetail(View v){
		startActivity(new Intent(this,PersonalDetailActivity.class));
		// Closing here means PersonalDetailActivity has to start a fresh center screen to come
		// back.
		finish();
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void gotoBack(View v){
		finish();
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The back key goes through gotoBack and skips super.onKeyDown.
	        if(keyCode == KeyEvent.KEYCODE_BACK){
	            gotoBack(null);
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
