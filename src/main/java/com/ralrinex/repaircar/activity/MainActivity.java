/*
 * Hosts the app's main screen: a fragment container switched by a bottom tab bar. onCreate loads
 * the rescue fragment, looks up the tab icons and labels, and subscribes the push channel. Each
 * tab handler swaps the fragment through FragmentMap in pageConvert, resets all tabs with
 * hideButtons, then highlights its own tab. The question tab and the personal page need a
 * non-empty stored "usercode"; without one they open LoginActivity. For the question tab,
 * onActivityResult makes the switch once login has stored a code. Back must be pressed twice
 * within two seconds to exit.
 */
package com.ralrinex.repaircar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.FragmentMap;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.PushChannelCun;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.fragment.ActionFragment;
import com.ralrinex.repaircar.fragment.ActionListFragment;
import com.ralrinex.repaircar.fragment.ActionnWebTypeFragment;
import com.ralrinex.repaircar.fragment.GainsFragment;
import com.ralrinex.repaircar.fragment.LifeFragment;
import com.ralrinex.repaircar.fragment.QuestionFragment;
import com.ralrinex.repaircar.fragment.RescueFragment;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

/**
 * 应用主页面类
 */
public class MainActivity extends BaseActivity {

	private InitHandleClass ihc = new InitHandleClass();
	
	/**
	 * 页面控件对象
	 */
	private TextView tv_car_life, tv_car_question, tv_car_action,tv_car_gains;
	ImageView iv_car_life, iv_car_question, iv_car_action,iv_car_gains,iv_car_wo;
	private String key_page;
	private PushChannelCun pcc;
	private String usercode;
	
	/**
	 * 存储公共Fragment页面的对象
	 */
	private Fragment fragment_load;

	public  int runCount = 0; 
	public  int isRescueFragment = 0;
	
	
	RescueFragment rescueFragment;
	QuestionFragment  questionFragment;
	ActionFragment actionFragment;
    GainsFragment gainsFragment;
    LifeFragment lifeFragment;
    ActionListFragment actionlist;//拖修中心
    ActionnWebTypeFragment actionweb;//拖修记录
	
	/**
	 * Request code used when login is opened from the question tab; onActivityResult matches on
	 * it.
	 */
	private static int QUESTION_FRAGMENT_RESULT = 0x61;

	// 重写Activity中的onCreate()方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ihc.before(this);
		setContentView(R.layout.activity_main);
		ihc.after(this);

		// 加载默认服务页面
		pageFirstLoad(RescueFragment.Key);
		
		// 获取控件对象
		iv_car_life = (ImageView) findViewById(R.id.iv_car_life);
		iv_car_question=(ImageView) findViewById(R.id.iv_car_question);
		iv_car_action = (ImageView) findViewById(R.id.iv_car_action);
		iv_car_gains = (ImageView) findViewById(R.id.iv_car_gains);
		iv_car_wo = (ImageView) findViewById(R.id.iv_car_wo);
		tv_car_life = (TextView) findViewById(R.id.tv_car_life);
		tv_car_question=(TextView) findViewById(R.id.tv_car_question);
		tv_car_action = (TextView) findViewById(R.id.tv_car_action);
		tv_car_gains =(TextView) findViewById(R.id.tv_car_gains);
		


		// 推送服务方法
		pcc = new PushChannelCun(MainActivity.this);
		// pcc.subscribeUserChannel is called once each time this activity is created.
		pcc.subscribeUserChannel();
		
		
	}

	
	/**
	 * 下面是底部栏的导航方法
	 */
	
	// 拖修纪录  点击事件
	public void showAction(View v) {
		Log.i("yjtc", "==ActionnWebTypeFragment==showAction");
		pageConvert(ActionnWebTypeFragment.Key);
		// hideButtons resets all four tabs to the plain icon and grey text, so each handler must
		// highlight its own tab after calling it, not before.
		hideButtons();
		iv_car_action.setImageResource(R.drawable.car_action_blue);
		tv_car_action.setTextColor(getResources().getColor(R.color.blue));
	}
	
	//一键救援  点击事件
	public void showRescute(View v) {
		// The rescue page has no icon among the four tabs, so after hideButtons no tab stays
		// highlighted.
		pageConvert(RescueFragment.Key);
		hideButtons();
	}
	
	// 周边服务 点击事件
	public void showLife(View v) {
		pageConvert(LifeFragment.Key);
		hideButtons();
		iv_car_life.setImageResource(R.drawable.car_life_blue);
		tv_car_life.setTextColor(getResources().getColor(R.color.blue));
	}

	

	// Gains页面 点击事件
	public void showGains(View v) {
		pageConvert(GainsFragment.Key);
		hideButtons();
		iv_car_gains.setImageResource(R.drawable.car_gains_blue);
		tv_car_gains.setTextColor(getResources().getColor(R.color.blue));
	}
	   

	//微信丶 点击事件
	public void showQuestion(View v){
		
		// The stored value defaults to an empty string, and empty means no user is logged in.
		usercode = SharedPreferencesHelper.getString(MainActivity.this, "usercode", "");
		if (!usercode.equals("") &&usercode!= null) {
			
			pageConvert(QuestionFragment.Key);
			hideButtons();
			iv_car_question.setImageResource(R.drawable.car_question_blue);
			tv_car_question.setTextColor(getResources().getColor(R.color.blue));			
			
		}else{
			// jump_class is cleared here, whereas showWo sets it to PersonalActivity before
			// opening login. The question tab instead waits for onActivityResult with
			// QUESTION_FRAGMENT_RESULT.
			RepairCarApplication.getInstance().jump_class = null;
			Intent intent =new Intent();
			intent.setClass(MainActivity.this, LoginActivity.class);
			startActivityForResult(intent, QUESTION_FRAGMENT_RESULT);
		}
		
	}
	
	// 我的丶 点击事件
	public void showWo(View v){
		usercode = SharedPreferencesHelper.getString(MainActivity.this, "usercode", "");
		if (!usercode.equals("") &&usercode!= null) {
			
			this.startActivity(new Intent(MainActivity.this, PersonalActivity.class));
			
			
		}else{
			RepairCarApplication.getInstance().jump_class = PersonalActivity.class;
			Intent intent =new Intent();
			intent.setClass(MainActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		
	}
	
	// 首次运行加载页面方法
	private void pageFirstLoad(String key) {

		key_page = key; 
		fragment_load = FragmentMap.getFragment(key);
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		// When FragmentMap has no fragment for the key, a new RescueFragment is added instead, so
		// the container is not left empty on first load.
		if (fragment_load != null) {
			fragmentTransaction.add(R.id.rl_fragment_container, fragment_load);
			fragmentTransaction.commit();
		} else {
			fragment_load = new RescueFragment();
			fragmentTransaction.add(R.id.rl_fragment_container, fragment_load);
			fragmentTransaction.commit();
		}
	}

	// 页面跳转方法
	private void pageConvert(String key) {

		try {
			FragmentMap.getFragment(key_page);
			key_page = key; //为键类型属性赋值
			fragment_load = FragmentMap.getFragment(key); 
			FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			// When no fragment exists for the key, the current one stays shown; key_page has
			// already been set to the new key.
			if (fragment_load != null) {
				
				fragmentTransaction.replace(R.id.rl_fragment_container,fragment_load);
				// Each switch is pushed onto the back stack with slide animations. Any exception
				// is logged and leaves the screen as it was.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out, R.anim.push_left_in,R.anim.push_left_out);
				fragmentTransaction.commit();
			} 
		} catch (Exception e) {
			Log.i("yjtc", "MainActivity======pageConvert==error:" + e.toString());
		}

	}
	
	
	private void hideButtons() {
		iv_car_life.setImageResource(R.drawable.car_life);
		iv_car_question.setImageResource(R.drawable.car_question);
		iv_car_action.setImageResource(R.drawable.car_action);
		iv_car_gains.setImageResource(R.drawable.car_gains);

 		tv_car_life.setTextColor(getResources().getColor(R.color.dark_grey_text));
 		tv_car_question.setTextColor(getResources().getColor(R.color.dark_grey_text));
		tv_car_action .setTextColor(getResources().getColor(R.color.dark_grey_text));
 		tv_car_gains.setTextColor(getResources().getColor(R.color.dark_grey_text));
 		
	}
	
	// 实现双击退出后台功能
	Handler exitHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	private boolean isExit;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// For the back key this always returns true after exit, so the superclass never handles
		// back here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exit(); //调用退出方法
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	/**
	 * 用户退出应用方法
	 */
	public void exit(){
		// The first press sets isExit, shows a toast and schedules the reset. A second press
		// within 2000 ms finishes the activity and ends the process with System.exit(0). For
		// example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s just show the
		// toast twice.
		if(!isExit){
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次将退出！", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		}else{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login may have been cancelled, so the stored usercode is read again and the question tab
		// opens only if a code is now present.
		if(requestCode == QUESTION_FRAGMENT_RESULT){
			usercode = SharedPreferencesHelper.getString(MainActivity.this, "usercode", "");
			if (!usercode.equals("") &&usercode!= null) {
				
				
				pageConvert(QuestionFragment.Key);
				hideButtons();
				iv_car_question.setImageResource(R.drawable.car_question_blue);
				tv_car_question.setTextColor(getResources().getColor(R.color.blue));	
			}
		}
	}
}
