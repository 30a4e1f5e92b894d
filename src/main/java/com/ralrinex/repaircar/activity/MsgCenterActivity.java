/*
 * Shows the message center layout on BaseActivity. Both the back key and gotoBack just finish it;
 * onKeyDown finishes first and never hands the back key to the superclass.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ralrinex.repaircar.R;

public class MsgCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
	}
	
	public void gotoBack(View view){
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoBack(null);
			return false;// 返回false,让系统不处理这个事件.
		} else {
			return super.onKeyDown(keyCode, event);// 让系统继续处理
		}
	}
}
