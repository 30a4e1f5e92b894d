/*
 * Search screen that hands a search term back to the screen that started it. On creation it
 * fetches suggested keywords from the server through SelectFactoryDommShopAsy and shows them as a
 * tag list. Typing a term and tapping search, or tapping a tag, finishes with result code 2 and
 * the term under "companyName". The back key returns the same code with an empty term, while the
 * on-screen return button finishes without setting a result.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.ChoiceAdapter;
import com.ralrinex.repaircar.adapter.KetTextAdapter;
import com.ralrinex.repaircar.asynctask.YanAsy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryActivity extends Activity{
	private InitHandleClass ihc = new InitHandleClass();
	private int screenWidth,screenHeight;
	private TextView tev_queryactivity_qx;
	private LinearLayout ll_queryactivity_sstb;
	private ImageButton ib_queryactivity_return;
	private EditText et_queryactivity_vl;
	private ImageView iv_queryactivity_sstb;
	private CustomListView clv_queryactivity_yy;
	public ChoiceAdapter ca;
	private KetTextAdapter kta;
	private List<String> keylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_query);
		ihc.after(this);
		screen();
		loginc();
	}
	
	public void screen(){
		try{
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			ll_queryactivity_sstb = (LinearLayout) findViewById(R.id.ll_queryactivity_sstb);
			ib_queryactivity_return = (ImageButton) findViewById(R.id.ib_queryactivity_return);
			tev_queryactivity_qx = (TextView) findViewById(R.id.tev_queryactivity_qx);
			et_queryactivity_vl = (EditText) findViewById(R.id.et_queryactivity_vl);
			iv_queryactivity_sstb = (ImageView) findViewById(R.id.iv_queryactivity_sstb);
			clv_queryactivity_yy = (CustomListView) findViewById(R.id.clv_queryactivity_yy);
			// Sets a gap of 10 between tags, both across and down.
			clv_queryactivity_yy.setDividerWidth(10);
			clv_queryactivity_yy.setDividerHeight(10);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void loginc(){
		try{
			ib_queryactivity_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Finishes without setResult, so the caller gets RESULT_CANCELED and no
					// extras, unlike the back key.
					finish();
				}
			});
			
			tev_queryactivity_qx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clears the search box only; the screen stays open.
					et_queryactivity_vl.setText("");
				}
			});
			
			ll_queryactivity_sstb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An empty box still finishes, returning an empty companyName.
					String companyName = et_queryactivity_vl.getText().toString();
					Log.i("repaircar", "==QueryActivity====companyName:"+companyName);
					tuichu(companyName);
				}
			});
			// keylist must exist before the task runs, because its onPostExecute appends to it.
			keylist = new ArrayList<String>();
			SelectFactoryDommShopAsy sfdsa = new SelectFactoryDommShopAsy(this);
			sfdsa.execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Callers read result code 2. The term travels in a Bundle under "companyName".
	 */
	private void tuichu(String companyName){
		Intent resultIntent = new Intent();
    	Bundle bundle= new Bundle();
    	bundle.putString("companyName", companyName);
    	resultIntent.putExtras(bundle);
    	QueryActivity.this.setResult(2, resultIntent);
		QueryActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 用户按下的是返回键
			tuichu("");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private class SelectFactoryDommShopAsy extends YanAsy {
		//网络请求回传值、网络媒介类
		private String return_value;
		private HttpPostNet httppost;
		boolean hasMoreData = true;
		//网络传递数据
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private Context context;
	
		public SelectFactoryDommShopAsy(Context context){
			// The context is kept for HttpPostNet and is also handed to YanAsy through setContext.
			this.context = context;
			super.setContext(context);
		}
	
		@SuppressWarnings("deprecation")
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The base class's doInBackground runs before the request. The only parameter sent
				// is method=SelectSoKeyWords.
				super.doInBackground(params);
				httppost = new HttpPostNet(context);
		            String	neturl="http://service.example/interfaceflie/SoKeyWords_interface.ashx";
		            paraments_names.add("method");
		            paraments_values.add("SelectSoKeyWords");
		            return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==PayDataTask====return_value:"+return_value);
		try {
			// The reply must be an object with a "list" array of objects, each carrying "word". A
			// malformed reply throws and is logged, and the tag list is then left without an
			// adapter.
			JSONArray jsonlist = new JSONObject(return_value).getJSONArray("list");
			if(jsonlist !=null){
				for (int k = 0; k < jsonlist.length(); k++){
					JSONObject jsonobj = jsonlist.getJSONObject(k);
					keylist.add(jsonobj.getString("word"));
				}
			}
			kta = new KetTextAdapter(QueryActivity.this ,keylist);
			clv_queryactivity_yy.setAdapter(kta);
			clv_queryactivity_yy.setOnItemClickListener(new OnItemClickListener(){
			    @Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the tapped position and serves as the keylist index, so tapping the
					// third tag returns keylist.get(2).
					tuichu(keylist.get(arg2));
				}	
		    });
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "SelectFactoryDommShopAsy--error:"+e.toString());
		}finally{
			// The finally block makes YanAsy's onPostExecute run whether parsing succeeded or not.
			super.onPostExecute(result);
		}
	   }
	}
	
}
