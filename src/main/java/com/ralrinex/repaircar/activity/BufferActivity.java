/*
 * Shows a full-screen loading animation: onCreate sizes the views from the display width, then
 * init starts a background thread that posts a message to mHandler every 200 ms and counts up
 * runCount. The handler runs on the main thread and picks one of eight loading frames from
 * runCount, so the image cycles about every 1.6 seconds. The loop and pending messages stop only
 * in onDestroy, and an intent whose isExit extra is true closes the screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.ScreenManager;

import com.ralrinex.repaircar.R;

public class BufferActivity extends Activity {
	private InitHandleClass initHandle = new InitHandleClass();
	/** 屏幕宽度 **/
	private int screenWidth;
	/** 屏幕高度 **/
	private int screenHeight;
	/** 图片布局框 **/
	private LinearLayout ll_buffer_img;
	/** 加载图片 **/
	private ImageView iv_buffer_img;
	/** 加载文字 **/
	private TextView tv_buffer_text;
	/** 执行次数 **/
	private int runCount = 0;
	/** 秒数 **/
	private int miao = 60;
	/** 图片切换间隔毫秒 **/
	private int jiange = 200;
	/** 类型 **/
	private int type = 1;
	/** 是否已销毁 **/
	private volatile boolean stopped = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandle.before(this);
		setContentView(R.layout.activity_buffer);
		initHandle.after(this);
		screen();
		init();
	}

	// 构建屏幕宽度高度
	private void screen() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// 图片布局框
		ll_buffer_img = (LinearLayout) findViewById(R.id.ll_buffer_img);
		// Sizes come from integer division of the width; on a 1080-pixel screen the frame box is
		// 360 wide and the image 120 by 120.
		ll_buffer_img.getLayoutParams().width = screenWidth / 3;
		// 图片
		iv_buffer_img = (ImageView) findViewById(R.id.iv_buffer_img);
		iv_buffer_img.getLayoutParams().width = screenWidth / 9;
		iv_buffer_img.getLayoutParams().height = screenWidth / 9;
		tv_buffer_text = (TextView) findViewById(R.id.tv_buffer_text);
	}

	// 初始化
	private void init() {
		try {
			// If the intent has no extras this throws, the catch below prints it, and the
			// animation thread is never started.
			type = getIntent().getExtras().getInt("int_type",1);
			tv_buffer_text.setText("正在加载。。。");
			ScreenManager.getScreenManager().pushActivity(BufferActivity.this);
			/** 定时执行 **/
			new Thread() {
				@Override
				public void run() {
					// Checked once per 200 ms pass, so the thread can send at most one more
					// message after onDestroy sets stopped.
					while (!stopped) {
						// The message number is not used; the handler reads runCount itself, so
						// the frame shown is whatever the counter holds when the message is
						// handled.
						mHandler.sendEmptyMessage(runCount);
						try {
							Thread.sleep(jiange);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runCount++;
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 切换加载图片
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// runCount 0, 8 and 16 show loading_1, and 13 shows loading_6 because 13 % 8 is 5; a
			// negative count gives a negative remainder and falls through to the final branch.
			if (runCount % 8 == 0) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_1);
			} else if (runCount % 8 == 1) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_2);
			} else if (runCount % 8 == 2) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_3);
			} else if (runCount % 8 == 3) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_4);
			} else if (runCount % 8 == 4) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_5);
			} else if (runCount % 8 == 5) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_6);
			} else if (runCount % 8 == 6) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_7);
			} else if (runCount % 8 == 7) {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_8);
			} else {
				iv_buffer_img.setBackgroundResource(R.drawable.loading_1);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("yjtc", "==BufferActivity====关闭======================");
		super.onNewIntent(intent);
		// Sent to this already running activity, an intent with isExit set to true closes the
		// loading screen; any other intent leaves it showing.
		boolean isExit=intent.getBooleanExtra("isExit", false);
		if(isExit){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Ends the polling loop, then drops any frame messages still queued so none reach the
		// image view after the activity is gone.
		stopped = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
