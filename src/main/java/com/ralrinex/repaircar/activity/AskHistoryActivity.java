/*
 * Shows the question history as a list built from the first five entries of AskData's questions
 * and datelines arrays, with the first marked "over" and the rest "waiting". Tapping a row opens
 * HistoryDetailActivity with the row position as "id". Back, by button or key, returns to
 * MainActivity with flag 1.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.AskHistoryAdapter;
import com.ralrinex.repaircar.bean.AskData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能：历史诊断界面
 */
public class AskHistoryActivity extends Activity{
	InitHandleClass ihc = new InitHandleClass();

	ArrayList<Map<String, String>> list;
	AskHistoryAdapter aha;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_ask_history);
		// The before and after calls bracket setContentView.
		ihc.after(this);
		init();
	}
	public void init(){
		list = new ArrayList<Map<String, String>>();
		// Indexes 0 to 4 are read, so each AskData array needs at least five entries.
		for(int i=0;i<5;i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("question", AskData.questions[i]);
			map.put("dateline", AskData.datelines[i]);
			if(i==0){
				map.put("status", "over");
			}else{
				map.put("status", "waiting");
			}
			list.add(map);
		}
		aha = new AskHistoryAdapter(this, list);
		ListView lvHistory = (ListView)findViewById(R.id.lv_history);
		lvHistory.setAdapter(aha);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AskHistoryActivity.this,HistoryDetailActivity.class);
				// The detail screen gets the list position, which matches the AskData index.
				intent.putExtra("id", position);
				startActivity(intent);
			}
		});
	}
	public void gotoBack(View view){
		Intent intent = new Intent(this,MainActivity.class);
		// MainActivity receives flag 1 when returning from history.
		intent.putExtra("flag", 1);
		startActivity(intent);
		finish();
	}
	/**
	 * 
	 * 
	 * 方法：重写onKeyDown方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			gotoBack(null);
		}else{
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}
}
