/*
 * Sets the home layout between ihc.before and ihc.after, then stores the screen width and height
 * in fields. The logic step has no body.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.WindowManager;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;

public class HomeOperazioneActivity extends Activity {
    private int screenWidth;
    private int screenHeight;
	/**
	 * initHandleClass:(获取初始化信息).
	 */
	private InitHandleClass ihc = new InitHandleClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ihc.before(HomeOperazioneActivity.this);
        setContentView(R.layout.activity_home_operazione);
		ihc.after(HomeOperazioneActivity.this);
        screen();
        //业务逻辑
		logic();
    }

    private void screen() {
        try{
        	//获取屏幕宽和高
        	WindowManager wm = this.getWindowManager();
        	// Width and height come from the default display; if this fails, the error is logged
        	// under "yjtc" and both fields stay 0.
        	screenWidth = wm.getDefaultDisplay().getWidth();
        	screenHeight = wm.getDefaultDisplay().getHeight();
        }catch(Exception e){
        	e.printStackTrace();
        	Log.i("yjtc", "--HomeOperazioneActivity----screen---error:"+e.toString());      	
        }
    }

    private void logic() {
        
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items, so the menu is empty.
        return true;
    }
}
