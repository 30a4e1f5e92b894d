/*
 * Takes a complaint or suggestion about one order and submits it through ComplaintAsy, showing the
 * order number and factory name from the launch extras. onCreate binds the views in screen() and
 * then wires the close and submit handlers in logic(), which needs those views already set.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.ComplaintAsy;

/**
 * 投诉建议 
 */
public class ComplaintActivity extends Activity {
	private EditText et_complaint_values;
	private TextView tv_complaint_ddcode,tv_complaint_factoryname;
	private ImageView btn_complaint_delete;
	private LinearLayout ll_complaint_tijiao;
    private InitHandleClass ihc = new InitHandleClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_complaint);
		ihc.after(this);
		screen();//赋值组件ID
		logic();//数据加载
	}
	
	/**
	 * Exceptions are printed and swallowed, so a missing view leaves its field null until logic
	 * uses it.
	 */
	private void screen() {
		try {
			btn_complaint_delete = (ImageView) findViewById(R.id.btn_complaint_delete);
			tv_complaint_ddcode =  (TextView) findViewById(R.id.tv_complaint_ddcode);
			tv_complaint_factoryname =  (TextView) findViewById(R.id.tv_complaint_factoryname);
			et_complaint_values = (EditText) findViewById(R.id.et_complaint_values);
			ll_complaint_tijiao = (LinearLayout) findViewById(R.id.ll_complaint_tijiao);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void logic() {
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// type defaults to "1" when the extra is absent and is passed unchanged to
			// ComplaintAsy together with the order number.
			final String type = bundle.getString("type", "1");
			final String ordernum = bundle.getString("ordernum", "");
			String factoryname = bundle.getString("factoryname", "");
			tv_complaint_ddcode.setText("单号："+ordernum);
			tv_complaint_factoryname.setText(factoryname);
			
			btn_complaint_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ComplaintActivity.this.finish();
				}
			});
			ll_complaint_tijiao.setOnClickListener(new View.OnClickListener() {//提交投诉或建议
				
				@Override
				public void onClick(View v) {
					String values = et_complaint_values.getText().toString();
					// Only an exactly empty text is refused; whitespace alone is still submitted.
					if(!"".equals(values)){
						ComplaintAsy coma = new ComplaintAsy(ComplaintActivity.this,ordernum,type,values,ComplaintActivity.this);
						coma.execute();
					}else{
						//请输入投诉或建议的内容
						Toast.makeText(ComplaintActivity.this, "请输入投诉或建议的内容！", 0).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
