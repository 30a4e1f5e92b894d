/*
 * Wallet screen that lists earnings in two tabs, type 0 and type 1, in a pull-to-refresh list,
 * with links to withdrawal and to its statement. Both tabs load pages through ProfitDataTask,
 * which posts usercode, page and a method name to one handler URL. On the UI thread, the task then
 * fills pblist, the summary text and all_price from the JSON reply. page0 and page1 keep a
 * separate page counter for each tab, and hanc blocks tab switches until a load finishes. isTXSD
 * stays -1 until a reply parses, and the withdraw button waits for that.
 */
package com.ralrinex.repaircar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.ProfitAdapter;
import com.ralrinex.repaircar.asynctask.DividendAsy;
import com.ralrinex.repaircar.bean.ProfitBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钱包首页
 * 1、分销/分红切换，页面数据
 * 2、查看提现流水
 * 3、提现
 *
 */
public class WalletActivity extends BaseActivity {
	
	
	/**
	 * Passed to startActivityForResult for WithdrawalsActivity and matched in onActivityResult to
	 * reload the list.
	 */
	public static final int RETURN_WITHDRAWALS = 107;  //跳转到提现结果的界面
	
	private ListView mListView;
	private PullToRefreshListView ptrv_list_wallet;
	
	private RelativeLayout rl_wallet_fanxiao;
	private RelativeLayout rl_wallet_fenhong;
	private LinearLayout ll_wallet_anan;
	private TextView tv_walle_anantext;
	
	
	private TextView tv_fra_rescue_brand;
	private Button bt_wallet_tixian;
	
	private LinearLayout ll_wallet_zhangdan;
	
	////////////////分红图层//////////////////
	private LinearLayout ll_list_dividend;//分红
	
	/**
	 * Drawable ids set as the tab-bar background when switching: jiao_lv for type 0 and jiao_hong
	 * for type 1.
	 */
	private int jiao_lv ;
	private int jiao_hong;
	
	/**
	 * Text colours stored on each ProfitBean: text_lv for type 0 rows and text_hong for type 1
	 * rows.
	 */
	private int text_lv;//字体颜色
	private int text_hong;
	
	
	private InitHandleClass ihc = new InitHandleClass();
	private int screenWidth, screenHeight;
	/**
	 * Formats the last-updated label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Passed to setHasMoreData after every load, and set to false when a reply is null or empty.
	 */
	private boolean mIsStart = true;
	
	
	private String usercode;
	private String username;
	
	/**
	 * A separate page counter for each tab, so paging through one tab does not move the other;
	 * both return to 1 on pull-down.
	 */
	private int page0=1;
	private int page1=1;
	
	private int type=0;
	
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	
	
	private List<ProfitBean>  pblist;
	private ProfitAdapter pfa;
	
	/**
	 * Parsed from the reply's TotalMoney, shown in tv_fra_rescue_brand, and passed as "money" to
	 * WithdrawalsActivity.
	 */
	private float all_price = 0;
	
	/**
	 * Changes to 0 as soon as any reply parses as a JSON object, even if later fields fail to
	 * read.
	 */
	private int isTXSD = -1;//用于判断是否取得提现金额
	
	// 切换加载中时为1，防止重复切换
	public int hanc = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_wallet);
		ihc.after(this);
		
		initCreate();
	}
	
	private void initCreate(){
		try{
			WindowManager wm = (WindowManager) this
					.getWindowManager();
	        screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			jiao_lv = R.drawable.yuanjiao_lv_jiao;
			jiao_hong = R.drawable.yuanjiao_hong_jiao;
			
			text_lv = this.getResources().getColor(R.color.jiaolv);
			text_hong = this.getResources().getColor(R.color.jiaohong);
			
			loginc();
			
			
			 // Pull-to-load is off and scroll-load is on, so further pages come through
			 // onPullUpToRefresh when the list scrolls to its end.
			 ptrv_list_wallet = (PullToRefreshListView)findViewById(R.id.ptrv_list_wallet);
			 ptrv_list_wallet.setPullLoadEnabled(false);
			 ptrv_list_wallet.setScrollLoadEnabled(true);//设置是否允许滑动到尾部时自动获取更多
			 
			 pblist = new ArrayList<ProfitBean>();
			 
			 mListView = ptrv_list_wallet.getRefreshableView();
			 pfa = new ProfitAdapter(WalletActivity.this, pblist);
             mListView.setAdapter(pfa); 
             
             mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 				@Override
 				public void onItemClick(AdapterView<?> parent, View view, int position,
 						long id) {
 				}
             });
             
             ptrv_list_wallet.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down empties the list, resets both counters and reloads page 1 of the
					// current tab only.
					pblist.clear();
					pfa.notifyDataSetChanged();
					page0 = 1;
					page1 = 1;
					ProfitDataTask task = new ProfitDataTask(WalletActivity.this,type,1);
					task.execute();
				}
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The current tab's counter is incremented before the request, so the first
					// scroll-load on tab 0 asks for page 2.
					if(type==0){
						page0++;
						Log.i("yjtc", "==ProfitDataTask==page:"+page0);
						ProfitDataTask task = new ProfitDataTask(WalletActivity.this,type,page0);
						task.execute();
					}else{
						page1++;
						Log.i("yjtc", "==ProfitDataTask==page:"+page1);
						ProfitDataTask task = new ProfitDataTask(WalletActivity.this,type,page1);
						task.execute();
					}
				}
			});
             
             setLastUpdateTime();
             ptrv_list_wallet.doPullRefreshing(true, 400);
             
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void loginc(){
		try{
			
			// Read before any view is wired, because the tab listeners, ProfitDataTask and both
			// intents all use usercode.
			usercode = SharedPreferencesHelper.getString(WalletActivity.this, "usercode", "");
			username = SharedPreferencesHelper.getString(WalletActivity.this, "username", "");
			
			
			ll_wallet_anan = (LinearLayout) findViewById(R.id.ll_wallet_anan);
			//收益总额
			tv_fra_rescue_brand = (TextView) findViewById(R.id.tv_fra_rescue_brand);
			
			rl_wallet_fanxiao = (RelativeLayout) findViewById(R.id.rl_wallet_fanxiao);
			rl_wallet_fenhong = (RelativeLayout) findViewById(R.id.rl_wallet_fenhong);
			tv_walle_anantext = (TextView) findViewById(R.id.tv_walle_anantext);
			
			/////////////按钮////////////////////////////
			bt_wallet_tixian = (Button) findViewById(R.id.bt_wallet_tixian);
			ll_wallet_zhangdan = (LinearLayout) findViewById(R.id.ll_wallet_zhangdan);
			
			
			//分红列表
			ll_list_dividend = (LinearLayout) findViewById(R.id.ll_list_dividend);
			
			
			
			rl_wallet_fanxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Switches only from tab 1 and only when no switch load is pending.
					// ll_list_dividend is emptied because only DividendAsy on tab 1 fills it. The
					// list and page0 are reset before page 1 loads.
					if(type==1&&hanc==0){
						hanc=1;
						ll_list_dividend.removeAllViews();
						type=0;
						ll_wallet_anan.setBackgroundResource(jiao_lv);
						pblist.clear();
						pfa.notifyDataSetChanged();
						page0 = 1;
						ProfitDataTask task = new ProfitDataTask(WalletActivity.this,type,page0);
						task.execute();
						
					}
				}
			});
			
			
			rl_wallet_fenhong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Switching to tab 1 starts two tasks: ProfitDataTask for the list and
					// DividendAsy filling ll_list_dividend. hanc is cleared when ProfitDataTask
					// finishes.
					if(type==0&&hanc==0){
						hanc=1;
						type=1;
						ll_wallet_anan.setBackgroundResource(jiao_hong);
						pblist.clear();
						pfa.notifyDataSetChanged();
						page1 = 1;
						ProfitDataTask task = new ProfitDataTask(WalletActivity.this,type,page1);
						task.execute();
						
						DividendAsy dividendasy = new DividendAsy(WalletActivity.this,usercode,ll_list_dividend);
						dividendasy.execute();
					}
				}
			});
			
			////提现
			bt_wallet_tixian.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isTXSD >= 0 means at least one reply has parsed, so all_price holds its
					// TotalMoney, or 0 if that field was empty.
					if(isTXSD>=0){
/////////////////进行下一页面///////////////////////
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("usercode", usercode);
					bundle.putString("username", username);
					bundle.putFloat("money", all_price);
					intent.putExtras(bundle);
					intent.setClass(WalletActivity.this, WithdrawalsActivity.class);
					startActivityForResult(intent, RETURN_WITHDRAWALS);
					}else{
						Toast.makeText(WalletActivity.this, "正在与支付系统连接，请稍等。。。(如果等待时间过长，请退出页面重新进入！)", Toast.LENGTH_SHORT).show();
					}
					
					
				}
			});
			
			
			//提现帐单
			ll_wallet_zhangdan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("usercode", usercode);
					intent.putExtras(bundle);
					intent.setClass(WalletActivity.this, WithdrawalsListActivity.class);
					startActivity(intent);
				}
			});
			
			
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	////////////////反页面回调/////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Any result code for RETURN_WITHDRAWALS, including a cancelled one, triggers a fresh
		 // pull refresh so the totals and rows reload.
		 switch (requestCode) {
		 case RETURN_WITHDRAWALS:
			 //重新刷新
			 ptrv_list_wallet.doPullRefreshing(true, 400);
			 break;
		 }
		 
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_list_wallet.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; setLastUpdateTime always passes the current time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	public void gotoBack(View view) {
		this.finish();
	}

	// 监听回退按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity through gotoBack and returns false without calling super;
		// every other key gets the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.gotoBack(null);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	/**
	 * 分销分红
	 *
	 */
	private class ProfitDataTask extends AsyncTask<Void, Void, String[]> {
		
		/**
		 * The type and page are fixed at construction, so a reply is parsed for the tab that
		 * started the request even if the outer type changes meanwhile.
		 */
		private int type=0;
		private List<String> paraments_names;
		private List<String> paraments_values;
		private String return_value;
		private ProfitBean pfb;
		private int page;
		
		private Context context;
		
		private HttpPostNet httppost;
		private String neturl;
		
		public ProfitDataTask(Context context,int type,int page){
			paraments_names = new ArrayList<String>();
			paraments_values = new ArrayList<String>();
			
			this.context = context;
			this.type = type;
			this.page = page;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try{
				httppost = new HttpPostNet(context);
				// Every request goes to this single URL; the "method" parameter picks the query,
				// and factoryid is always "0".
				neturl = "http://wms.example/interfaceflie/Handler.ashx";
				
				paraments_names.add("usercode");
				paraments_values.add(usercode);
				paraments_names.add("factoryid");
				paraments_values.add("0");
				paraments_names.add("page");
				paraments_values.add(""+page);
				
				// Tab 0 sends YJ_ProfiTable_select; tab 1 also sends type "0" and then
				// YJ_ABonusMoney_select.
				if(type==0){
					paraments_names.add("method");
					paraments_values.add("YJ_ProfiTable_select");
				}else if(type==1){
///////////////分红暂时默认值
					paraments_names.add("type");
					paraments_values.add("0");
					paraments_names.add("method");
					paraments_values.add("YJ_ABonusMoney_select");
				}

				// The reply is kept in the return_value field, and null is returned, so
				// onPostExecute reads the field rather than its argument.
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			try{
				Log.i("yjtc", "==ProfitDataTask==usercode:"+usercode);
				Log.i("yjtc", "==ProfitDataTask==type:"+type+"==return_value:"+return_value);
				
				// A null or empty reply leaves the list and totals unchanged and marks that there
				// is no more data.
				if(return_value!=null&&!"".equals(return_value)){
					JSONObject jsonobject = new JSONObject(return_value);
					
					isTXSD = 0;//表示已经取得提现金额
					
					// getString throws if TotalMoney is missing, which skips the rows, though
					// finally still runs. A value of "12.5" becomes 12.5 and shows as "12.5元".
					String all_price_str = jsonobject.getString("TotalMoney");
					if(all_price_str!=null&&!"".equals(all_price_str)){
						all_price = Float.parseFloat(all_price_str);
					}
					
					//财务数据更新
					tv_fra_rescue_brand.setText(all_price+"元");
					
					JSONArray jsonarray;
					if(type==0){
						tv_walle_anantext.setText("分销共盈利：￥"+jsonobject.getString("sumMoney"));
						jsonarray = jsonobject.getJSONArray("ProfiTableList");
						for(int k=0;k<jsonarray.length();k++){
							 JSONObject jsonobj = jsonarray.getJSONObject(k);
							 pfb = new ProfitBean();
							 pfb.setId(jsonobj.getString("id"));
							 // The title is split at the full-width colon and only the part before
							 // it is kept, so "A：B" shows "A"; a title without that colon is kept
							 // whole.
							 String[] values = jsonobj.getString("title").split("：");
							 pfb.setText(values[0]);
							 pfb.setPrice(jsonobj.getString("protiprice"));
							 pfb.setDate(jsonobj.getString("protidate"));
							 pfb.setUsercode(usercode);
							 
							 pfb.setTestcolor(text_lv);
							 
							 pblist.add(pfb);
							 
						}
						
					}else{
						
						tv_walle_anantext.setText("奖励共计：￥"+jsonobject.getString("sumMoney"));
						jsonarray= jsonobject.getJSONArray("YJ_ABonusMoneyList"); 
						for(int k=0;k<jsonarray.length();k++){
							 JSONObject jsonobj = jsonarray.getJSONObject(k);
							 pfb = new ProfitBean();
							 pfb.setId(jsonobj.getString("id"));
							 pfb.setText(jsonobj.getString("title"));
							 pfb.setPrice(jsonobj.getString("protiprice"));
							 pfb.setDate(jsonobj.getString("protidate"));
							 pfb.setUsercode(usercode);
							 
							 pfb.setTestcolor(text_hong);
							 
							 pblist.add(pfb);
							 
						}
						
					}
				}else{
					mIsStart = false;
				}
			}catch(Exception e){
				e.printStackTrace();
				Log.i("yjtc", "==WalletActivity====error:"+e.toString());
			}finally{
				// Runs after success, empty reply or error alike. It ends both refresh states,
				// updates the label, and clears hanc so that tab switching works again.
				pfa.notifyDataSetChanged();
				
				ptrv_list_wallet.onPullDownRefreshComplete();
				ptrv_list_wallet.onPullUpRefreshComplete();
				
				ptrv_list_wallet.setHasMoreData(mIsStart);

				setLastUpdateTime();
				hanc=0;
			}
		}
	}
	

}
