/*
 * Base FragmentActivity whose onCreate calls InitHandleClass.before right after the framework's
 * onCreate, for any subclass that calls super.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.sharesdk.classic.InitHandleClass;

/**
 * 
 * 功能：基础Activity，创建时调用InitHandleClass的初始化处理
 */
public class BaseActivity extends FragmentActivity {
	private InitHandleClass ihc = new InitHandleClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
	}
	
	
}
