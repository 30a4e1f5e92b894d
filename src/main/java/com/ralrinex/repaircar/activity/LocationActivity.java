/*
 * Lets the user pick an address and hands it back to the calling activity. Each edit of the search
 * box sends an asynchronous suggestion request through the Baidu map SDK. Its listener refills the
 * shared list and refreshes the adapter, so the list view shows the keys from the latest reply.
 * Tapping a suggestion or pressing the search button puts the text under the extra "address" and
 * finishes with result code 5. The back button and the back key finish without a result.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.SuggestAdapter;

import java.util.ArrayList;

public class LocationActivity extends Activity {


	private EditText etAddress; //搜索输入框
	private SuggestionSearch mSuggestionSearch = null; //请求搜索建议对象
	private SuggestAdapter sugAdapter; //输入框自动补全适配器
	private InitHandleClass ihc = new InitHandleClass();
	/**
	 * The adapter is built over this same list. The suggestion listener changes it in place, and
	 * the item click handler reads it by position, so a clicked row's index matches the entry
	 * shown.
	 */
	private ArrayList<String> list; //存储地址的集合
 
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ihc.before and ihc.after are called around setContentView, in the same order
		// MainActivity uses.
		ihc.before(this);
		setContentView(R.layout.activity_location);
		ihc.after(this);
		
		etAddress = (EditText)findViewById(R.id.et_address); //搜索输入框控件对象
		ListView lvSuggestAddress = (ListView) findViewById(R.id.lv_suggest_address); //自动补全列表控件对象
		
		list = new ArrayList<String>(); //创建集合存储自动补全地址
		sugAdapter = new SuggestAdapter(LocationActivity.this, list); //实例化输入框自动补全适配器对象
		lvSuggestAddress.setAdapter(sugAdapter); //为自动补全地址列表添加适配器
		mSuggestionSearch = SuggestionSearch.newInstance(); //初始化搜索建议对象
		
		/**
		 * SuggestionSearch对象设置搜索建议监听器
		 * 请求成功会在监听器中异步返回建议列表
		 * 通过SuggestionResult.getAllSuggestions()方法获取建议列表
		 */
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener(){
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// A null result or a null suggestion list returns early, so the previous
				// suggestions stay on screen rather than being cleared.
				if (res == null || res.getAllSuggestions() == null) {
		            return;
		        }
				// Clearing before refilling makes each reply replace the old rows rather than
				// append to them. Entries with a null key are skipped, so a reply with five
				// suggestions, one of them keyless, shows four rows.
				list.clear();
				for(SuggestionResult.SuggestionInfo info:res.getAllSuggestions()){ //SuggestionInfo是建议信息封装类
					if(info.key != null){
						list.add(info.key); //将获取到的补全地址存入集合
					}
				}
				sugAdapter.notifyDataSetChanged(); //通知适配器更新列表
			}
		});
		
		/**
		 * 为搜索输入框控件对象添加文字改变监听器
		 * 文字改变后按输入框中的内容请求搜索建议
		 */
		etAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				//调用SuggestionSearch对象的requestSuggestion方法请求搜索建议
				//keyword用于设置请求建议的关键字，即为文本改变后，输入框中的内容
				//city用于设置请求建议的城市
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(etAddress.getText().toString()).city(""));
			}
		});
		
		/**
		 * 为自动补全地址列表控件设置条目点击监听器
		 * 将点击条目的地址返回上一页面
		 */
		lvSuggestAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String address = list.get(position); //获取当前点击条目的地址
				Intent intent = new Intent(); //实例化意图
				intent.putExtra("address", address); //向意图对象中添加地址数据
				// The caller must match result code 5 to read the "address" extra.
				setResult(5, intent); //将地址数据返回上一页面
				finish(); //关闭当前页面
			}
		});
	}
	
	//后退按钮点击事件
	public void gotoBack(View view){
		finish(); //关闭当前页面
	}
	
	//搜索按钮点击事件
	public void gotoSearch(View view){
		String address = etAddress.getText().toString(); //获取输入框中的地址
		// Only non-empty text is returned. A blank box shows a toast (duration 0 is
		// Toast.LENGTH_SHORT) and keeps the page open.
		if(!address.equals("")&&address!=null){
			Intent intent = new Intent(); //实例化意图
			intent.putExtra("address", address); //向意图对象中添加地址数据
			setResult(5, intent); //将地址数据返回上一页面
			finish(); //关闭当前页面
		}else{
			Toast.makeText(this, "请输入搜索内容", 0).show();
		}
	}

	//重写系统后退监听方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is routed to gotoBack, which finishes without calling setResult, so the
		// caller receives RESULT_CANCELED.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			gotoBack(null);
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
