/*
 * Inflates the rescue-handling layout between ihc.before and ihc.after on the same activity, then
 * calls screen() and init(), neither of which has any statements.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;
import android.view.Menu;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;

/**
 * 处理施救界面
 *
 */
public class HandleRescueActivity extends BaseActivity 
{
	private int screenWidth;
	private int screenHeight;
	private InitHandleClass ihc=new InitHandleClass();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ihc.before(this);
		setContentView(R.layout.activity_handle_rescue);
		ihc.after(this);
		screen();
		init();
	}
	
	private void screen()
	{
	}
	private void init()
	{
		
		
	}
	/**
	 * Returns true without adding any menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
