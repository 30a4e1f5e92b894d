/*
 * Shows the text passed in the intent extra "i_text" and closes the screen when the user taps
 * either the outer layout or the close button. onCreate sets the layout between the helper's
 * before() and after() calls, then screen() binds the views and logic() fills and wires them, so
 * logic depends on screen having run first.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;

public class TextDetailedActivity extends Activity{
	private InitHandleClass initHelper = new InitHandleClass();

	private LinearLayout ll_textdetailed_all;

	private TextView tv_repairinfo_cartype;

	private LinearLayout ll_textdetailed_guanbi;// 关闭 按钮
	
	private int screenWidth;
	private int screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHelper.before(this);
		setContentView(R.layout.activity_text_detailed);
		initHelper.after(this);

		screen();
		logic();
	}

	//分辨率处理
		private void screen() {
			//获取分辨率
			WindowManager wm = getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			ll_textdetailed_all = (LinearLayout) findViewById(R.id.ll_textdetailed_all);

			ll_textdetailed_guanbi = (LinearLayout) findViewById(R.id.ll_textdetailed_guanbi);
			tv_repairinfo_cartype = (TextView) findViewById(R.id.tv_repairinfo_cartype);
			
		}
		//逻辑处理
		private void logic(){
			//获取上个界面传来的数据
			String  i_text=this.getIntent().getStringExtra("i_text");
			
			
			// A tap anywhere on the outer layout closes the screen, in the same way as the close
			// button below.
			ll_textdetailed_all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					TextDetailedActivity.this.finish();
					
				}
			});
			
			ll_textdetailed_guanbi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					TextDetailedActivity.this.finish();
				}
			});
			// When the extra is absent, the text view keeps whatever text the layout gave it.
			if(i_text!=null){
				tv_repairinfo_cartype.setText(i_text);
			}
			
			
		}
		

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return true;
		}
}
