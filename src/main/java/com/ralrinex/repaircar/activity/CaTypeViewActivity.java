/*
 * Shows a list of entries for one type, where the title bar splits the screen into a back button,
 * a title and a button that opens ActionCarActivity. onCreate sizes the bar in screen, then loginc
 * reads the tactype extra, hands it to a new ActionListFragment placed in ll_catype_pull, and
 * wires the two buttons. screen must run first because loginc uses the title views it looks up.
 */
package com.ralrinex.repaircar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.fragment.ActionListFragment;

public class CaTypeViewActivity extends FragmentActivity {

	/** 屏幕宽度 **/
	private int screenWidth;
	/** 屏幕高度 **/
	private int screenHeight;
	/** 标题布局 **/
	private LinearLayout ll_catype_title;
	/** 标题左边按钮布局 **/
	private LinearLayout ll_catype_title_left;
	/** 标题中间标题布局 **/
	private LinearLayout ll_catype_title_center;
	/** 标题右边按钮布局 **/
	private LinearLayout ll_catype_title_right;
	private String methodlidt;

	private InitHandleClass initHandle = new InitHandleClass();
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private ActionListFragment fragment_load;
	/** 页数 **/
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandle.before(this);
		setContentView(R.layout.activity_ca_type_view);
		initHandle.after(this);
		// 构建屏幕宽度
		screen();
		// 初始化布局
		loginc();
	}

	/**
	 * 计算屏幕属性
	 */
	private void screen() {
		try {

			WindowManager wm = getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			/** 标题布局 **/
			ll_catype_title = (LinearLayout) findViewById(R.id.ll_catype_title);
			/** 标题左边按钮布局 **/
			ll_catype_title_left = (LinearLayout) findViewById(R.id.ll_catype_title_left);
			/** 标题中间标题布局 **/
			ll_catype_title_center = (LinearLayout) findViewById(R.id.ll_catype_title_center);
			/** 标题右边按钮布局 **/
			ll_catype_title_right = (LinearLayout) findViewById(R.id.ll_catype_title_right);

			// 计算属性
			/** 标题布局 **/
			ll_catype_title.getLayoutParams().height = screenHeight / 13;
			/** 标题左边按钮布局 **/
			ll_catype_title_left.getLayoutParams().width = screenWidth / 6;
			/** 标题右边按钮布局 **/
			ll_catype_title_right.getLayoutParams().width = screenWidth / 6;
			/** 标题中间标题布局 **/
			ll_catype_title_center.getLayoutParams().width = screenWidth
					- screenWidth * 2 / 6;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化界面
	 * */
	private void loginc() {
		try {
			// Without extras this throws before anything below runs, so neither the list nor the
			// two title buttons are set up; the exception is only printed.
			String title = getIntent().getExtras().getString("tactype");
			pageFirstLoad(title);
			// 返回上一页
			ll_catype_title_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			// 打开ActionCarActivity
			ll_catype_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// ActionCarActivity is opened with an empty loadUrl value.
						bundle.putString("loadUrl", "");
						intent.putExtras(bundle);
						intent.setClass(CaTypeViewActivity.this,
								ActionCarActivity.class);
						startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/** 加载列表 */
	private void pageFirstLoad(String title) {
		fragment_load = new ActionListFragment();
		// The type string is set on the fragment's field before the transaction adds it, so the
		// fragment has it when it builds its list.
		fragment_load.tactype = title;
		if (fragment_load != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.ll_catype_pull, fragment_load);
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added still allows the options menu to be displayed, but it
		// stays empty.
		return true;
	}
}
