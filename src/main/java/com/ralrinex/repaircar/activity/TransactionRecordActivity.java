/*
 * Shows the user's orders in three tabs (awaiting payment, paid, completed) inside a
 * pull-to-refresh list, and loads each tab's page from the shop server. A tab click or a pull-down
 * clears pblist, resets that tab's page counter and starts TransactionRecordsAsy with a copy of
 * the current type. The task posts form parameters in the background. Back on the UI thread, it
 * fills pblist from the JSON reply and rewrites the three tab counts. The outer type field is
 * shared state read by the click handlers, the refresh listener and the task's result check, so it
 * must be set before any refresh starts.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.adapter.OrderRecordsAdapte;
import com.ralrinex.repaircar.adapter.PayAdapter;
import com.ralrinex.repaircar.bean.Discount;
import com.ralrinex.repaircar.bean.DiscountNew;
import com.ralrinex.repaircar.bean.OrderBean;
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
 * 交易记录
 */
public class TransactionRecordActivity extends Activity {
	private ImageView btn_transactionrecord_delete;//返回按钮
	private PullToRefreshListView ptrv_transactionrecord_listview;
	private LinearLayout rl_transactionrecord_dfk,rl_transactionrecord_yfk,rl_transactionrecord_ywc;//待付款、已付款、已完成按钮
	private TextView tv_transactionrecord_dfk,tv_transactionrecord_yfk,tv_transactionrecord_ywc;//待付款、已付款、已完成 文字View
	private OrderRecordsAdapte tra;//订单列表适配器
	private List<OrderBean> pblist;
	private String usercode;//用户code
	private ListView mListView;
	private int screenWidth,screenHeight;
	private int lan_zi,hei_zi;//蓝字体，黑字体
	private int lan_di,hei_di;//蓝底，灰底
	/**
	 * Set true by a pull-down and false by a pull-up; read only when a load finishes, where it
	 * becomes the list's has-more flag.
	 */
	private boolean	mIsStart = true;//true下拉刷新，false上拉加载
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//刷新日期格式
	private SharedPreferencesHelper sph=new SharedPreferencesHelper();//本地数据获取类
	/**
	 * The running task compares its own copy against this field to detect that the user switched
	 * tabs while it was loading.
	 */
	private int type=0;//0待付款，；1已付款；；2已完成
	/**
	 * Each tab keeps its own page counter, reset to 1 on pull-down, so switching tabs never reuses
	 * another tab's page number.
	 */
	private int type0page=1;//0待付款，页数
	private int type1page=1;//1已付款，页数
	private int type2page=1;//2已完成，页数
	private InitHandleClass ihc=new InitHandleClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_transaction_record);
		ihc.after(this);
		initCreate();//UI初始化
		loginc();//逻辑代码写这里面
	}
	
	/**
	 *UI初始化，无逻辑代码
	 */
	private void initCreate() {
		try {
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			btn_transactionrecord_delete=(ImageView) findViewById(R.id.btn_transactionrecord_delete);
			
			ptrv_transactionrecord_listview=(PullToRefreshListView) findViewById(R.id.ptrv_transactionrecord_listview);
			
			rl_transactionrecord_dfk=(LinearLayout) findViewById(R.id.rl_transactionrecord_dfk);
			rl_transactionrecord_yfk=(LinearLayout) findViewById(R.id.rl_transactionrecord_yfk);
			rl_transactionrecord_ywc=(LinearLayout) findViewById(R.id.rl_transactionrecord_ywc);
			tv_transactionrecord_dfk=(TextView) findViewById(R.id.tv_transactionrecord_dfk);
			tv_transactionrecord_yfk=(TextView) findViewById(R.id.tv_transactionrecord_yfk);
			tv_transactionrecord_ywc=(TextView) findViewById(R.id.tv_transactionrecord_ywc);
			
			
			// Text colours are resolved to colour ints here, while the two backgrounds below stay
			// as drawable resource ids because setBackgroundResource takes ids.
			lan_zi=getResources().getColor(R.color.blue_text);
			hei_zi=getResources().getColor(R.color.hei_text2);
			
			lan_di=R.drawable.adapte_bottom_lan;
			hei_di=R.drawable.adapte_bottom_hui;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 逻辑代码
	 */
	private void loginc() {
		try {
			// The starting tab comes from the record_type extra, defaulting to 0 when that key is
			// absent.
			type=this.getIntent().getExtras().getInt("record_type",0);
			
			// Makes this instance reachable through the application object, so its public refresh
			// methods can be called from outside the activity.
			RepairCarApplication.getInstance().tractivity=this;
			// Highlights the starting tab: the selected one gets the blue background and blue
			// text, the other two the grey background and dark text.
			if(type==0){
				rl_transactionrecord_dfk.setBackgroundResource(lan_di);
				rl_transactionrecord_yfk.setBackgroundResource(hei_di);
				rl_transactionrecord_ywc.setBackgroundResource(hei_di);
				
				tv_transactionrecord_dfk.setTextColor(lan_zi);
				tv_transactionrecord_yfk.setTextColor(hei_zi);
				tv_transactionrecord_ywc.setTextColor(hei_zi);
			}else if(type==1){
				rl_transactionrecord_dfk.setBackgroundResource(hei_di);
				rl_transactionrecord_yfk.setBackgroundResource(lan_di);
				rl_transactionrecord_ywc.setBackgroundResource(hei_di);
				
				tv_transactionrecord_dfk.setTextColor(hei_zi);
				tv_transactionrecord_yfk.setTextColor(lan_zi);
				tv_transactionrecord_ywc.setTextColor(hei_zi);
			}else if(type==2){
				rl_transactionrecord_dfk.setBackgroundResource(hei_di);
				rl_transactionrecord_yfk.setBackgroundResource(hei_di);
				rl_transactionrecord_ywc.setBackgroundResource(lan_di);
				
				tv_transactionrecord_dfk.setTextColor(hei_zi);
				tv_transactionrecord_yfk.setTextColor(hei_zi);
				tv_transactionrecord_ywc.setTextColor(lan_zi);
			}
			btn_transactionrecord_delete.setOnClickListener(new View.OnClickListener(){//返回按钮监听器，监听事件
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			rl_transactionrecord_dfk.setOnClickListener(new View.OnClickListener(){//待付款按钮点击事件
				@Override
				public void onClick(View v) {
					// type is changed before the refresh starts because the refresh listener and
					// the task read it; clicking the tab already selected only restyles it and
					// does not reload.
					if(type!=0){
						type=0;
						ptrv_transactionrecord_listview.doPullRefreshing(true, 400);
					}else{
						type=0;
					}
					rl_transactionrecord_dfk.setBackgroundResource(lan_di);
					rl_transactionrecord_yfk.setBackgroundResource(hei_di);
					rl_transactionrecord_ywc.setBackgroundResource(hei_di);
					
					tv_transactionrecord_dfk.setTextColor(lan_zi);
					tv_transactionrecord_yfk.setTextColor(hei_zi);
					tv_transactionrecord_ywc.setTextColor(hei_zi);
				}
			});
			rl_transactionrecord_yfk.setOnClickListener(new View.OnClickListener(){//已付款按钮点击事件
				@Override
				public void onClick(View v) {
					if(type!=1){
						type=1;
						ptrv_transactionrecord_listview.doPullRefreshing(true, 400);
					}else{
						type=1;
					}
					rl_transactionrecord_dfk.setBackgroundResource(hei_di);
					rl_transactionrecord_yfk.setBackgroundResource(lan_di);
					rl_transactionrecord_ywc.setBackgroundResource(hei_di);
					
					tv_transactionrecord_dfk.setTextColor(hei_zi);
					tv_transactionrecord_yfk.setTextColor(lan_zi);
					tv_transactionrecord_ywc.setTextColor(hei_zi);
				}
			});
			rl_transactionrecord_ywc.setOnClickListener(new View.OnClickListener(){//已完成按钮点击事件
				@Override
				public void onClick(View v) {
					if(type!=2){
						type=2;
						ptrv_transactionrecord_listview.doPullRefreshing(true, 400);
					}else{
						type=2;
					}
					rl_transactionrecord_dfk.setBackgroundResource(hei_di);
					rl_transactionrecord_yfk.setBackgroundResource(hei_di);
					rl_transactionrecord_ywc.setBackgroundResource(lan_di);
					
					tv_transactionrecord_dfk.setTextColor(hei_zi);
					tv_transactionrecord_yfk.setTextColor(hei_zi);
					tv_transactionrecord_ywc.setTextColor(lan_zi);
				}
			});
			
			// Empty string when no usercode has been stored; it goes both to the adapter and into
			// every list request.
			usercode=SharedPreferencesHelper.getString(this, "usercode", "");
			pblist=new ArrayList<OrderBean>();
			tra=new OrderRecordsAdapte(this,usercode,pblist,screenWidth,this);//实例化适配器
			// Only onPullDownToRefresh starts a TransactionRecordsAsy in this class; pull-up and
			// scroll loading are switched off here.
			ptrv_transactionrecord_listview.setPullLoadEnabled(false);//上拉加载，不开启
			ptrv_transactionrecord_listview.setScrollLoadEnabled(false);//滚动加载，不开启
			
			mListView = ptrv_transactionrecord_listview.getRefreshableView();
			mListView.setAdapter(tra);
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){//订单listView点击事件
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position,
						long id) {
				}
			});
			
			ptrv_transactionrecord_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//设置状态监听器，监听状态
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
					// Rows are cleared and the adapter notified before the request, so the
					// previous tab's orders vanish at once; the task gets a snapshot of type so
					// its result can be checked against the tab shown when it returns.
					mIsStart = true;
					pblist.clear();
					tra.notifyDataSetChanged();
					// Only the current tab's page returns to 1; the other two counters keep their
					// values.
					if(type==0){
						type0page=1;
					}else if(type==1){
						type1page=1;
					}else if(type==2){
						type2page=1;
					}
					new TransactionRecordsAsy(TransactionRecordActivity.this,type).execute();
				}
	
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
					// A pull-up only advances the current tab's page counter; the next request
					// reads that counter when it builds its page parameter.
					mIsStart = false;
					if(type==0){
						type0page++;
					}else if(type==1){
						type1page++;
					}else if(type==2){
						type2page++;
					}
				}
			});
			// The label is set once before the first load and again after each load completes.
			setLastUpdateTime();//设置最后更新时间
			// Starts the first load for the tab chosen above; it comes last because every listener
			// must already be attached.
			ptrv_transactionrecord_listview.doPullRefreshing(true, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        Log.i("yjtc","==RescuteActivity-==resultCode:"+resultCode+"==requestCode:"+requestCode);
        // Request code 215 reloads the list; any other result is only logged.
        if(requestCode==215){//刷新页面
        	shuxinPage();
        }
    }
	/**
	 * Unlike shuxinPage, this empties the list and notifies the adapter before starting the
	 * refresh, so the old rows disappear immediately.
	 */
	public void breakPage(){
		pblist.clear();
		tra.notifyDataSetChanged();
		ptrv_transactionrecord_listview.doPullRefreshing(true, 400);//下拉刷新
	}
	
	private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        ptrv_transactionrecord_listview.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero timestamp gives an empty label; otherwise the time is shown as month-day
        // hour:minute using mDateFormat.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
	/**
	 * 刷新当前页面
	 */
	public void shuxinPage(){
		// Skips silently when the list view has not been bound.
		if (ptrv_transactionrecord_listview!=null) {
			ptrv_transactionrecord_listview.doPullRefreshing(true, 300);
		}
	}
	private class TransactionRecordsAsy extends AsyncTask< String, Integer, Boolean>{//订单获取异步类
		private String return_value;
		private Discount discount;
		private PayAdapter pa;
		/**
		 * The tab this task was created for, fixed at construction; it shadows the activity's
		 * type, which onPostExecute reads explicitly through TransactionRecordActivity.this.
		 */
		private int type=0;
		private HttpPostNet httppost;
		private int count=0;
		private String activiid;
		/**
		 * Form fields are sent as two parallel lists matched by index, so names and values must be
		 * added in pairs and in the same order.
		 */
		private List<String> paraments_names = new ArrayList<String>();  
	    private List<String> paraments_values = new ArrayList<String>();
	    private Context context;
	    public TransactionRecordsAsy(Context context,int type) {//初始化参数方法
	    	this.context=context;
			this.type=type;
		}
	    
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				httppost=new HttpPostNet(context);
				// wid falls back to "5" when none is stored.
				String wid=SharedPreferencesHelper.getString(context, "wid", "5");
				String neturl="https://shop.example/shop/shopmgrapp.ashx";
				// Every tab sends the same four fields; only the page counter read and the method
				// value differ. For example, tab 1 sends type1page with method order_dsh. The
				// counters are read when the task runs, not when it was created.
				if(type==0){//待付款列表
					paraments_names.add("wid");
				    paraments_values.add(wid);
				    paraments_names.add("usercode");
				    paraments_values.add(usercode);
				    paraments_names.add("page");
				    paraments_values.add(type0page+"");
				    paraments_names.add("method");
				    paraments_values.add("order_dfk");
				    Log.i("yjtc","TransactionRecordsAsy======order_dfk");
				}else if(type==1){//已付款列表
					paraments_names.add("wid");
				    paraments_values.add(wid);
				    paraments_names.add("usercode");
				    paraments_values.add(usercode);
				    paraments_names.add("page");
				    paraments_values.add(type1page+"");
				    paraments_names.add("method");
				    paraments_values.add("order_dsh");
				    Log.i("yjtc","TransactionRecordsAsy======order_dsh");
				}else if(type==2){//已完成列表
					paraments_names.add("wid");
				    paraments_values.add(wid);
				    paraments_names.add("usercode");
				    paraments_values.add(usercode);
				    paraments_names.add("page");
				    paraments_values.add(type2page+"");
				    paraments_names.add("method");
				    paraments_values.add("order_yjs");
				    Log.i("yjtc","TransactionRecordsAsy======method:order_yjs");
				}
				Log.i("yjtc","TransactionRecordsAsy====wid:"+5+"==usercode:"+usercode);
				// Runs on the background thread; any exception leaves return_value null, which
				// onPostExecute treats like an empty reply.
				return_value= httppost.http_post(neturl, paraments_names, paraments_values);//网络post访问提交参数方法
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i("yjtc","TransactionRecordsAsy====return_value:"+return_value);
			// A result for a tab no longer shown is dropped without touching pblist; both
			// indicators are stopped and a new refresh starts for whichever tab is now selected.
			if(type!=TransactionRecordActivity.this.type){//已切换到其他列表，重新加载当前列表
				ptrv_transactionrecord_listview.onPullDownRefreshComplete();
				ptrv_transactionrecord_listview.onPullUpRefreshComplete();
				ptrv_transactionrecord_listview.doPullRefreshing(true, 0);
				return;
			}
			try {
				// A null or empty reply adds nothing, but the finally block still ends the
				// refresh.
				if(return_value!=null&&!"".equals(return_value)){
					JSONObject jsonobject=new JSONObject(return_value);
					// Tab titles are rebuilt with the server's counts in full-width brackets, so a
					// count of 3 gives 待付款（3）.
					tv_transactionrecord_dfk.setText("待付款（"+jsonobject.getString("order_dfu_count")+"）");
					tv_transactionrecord_yfk.setText("已付款（"+jsonobject.getString("order_dsh_count")+"）");
					tv_transactionrecord_ywc.setText("已完成（"+jsonobject.getString("order_yjs_count")+"）");
					JSONArray jsonarray=jsonobject.getJSONArray("plist");
					// Each plist entry becomes an OrderBean tagged with this task's type, with its
					// ds entries turned into DiscountNew items.
					if(jsonarray!=null&&jsonarray.length()>0){
						for(int k=0;k<jsonarray.length();k++){
							JSONObject jsonobj=jsonarray.getJSONObject(k);
							OrderBean orderbean=new OrderBean();
							orderbean.setOrderid(jsonobj.getString("order_id"));
							orderbean.setOrdercode(jsonobj.getString("order_no"));
							orderbean.setOrderprice(jsonobj.getString("order_amount"));
							orderbean.setFactoryid(jsonobj.getString("factoryid"));
							orderbean.setType(type);
							List<DiscountNew> dilist=new ArrayList<DiscountNew>();
							// getJSONArray and getString throw when a key is missing, which jumps
							// to the catch; orders already added before that entry stay in pblist.
							JSONArray jsonarray_ds=jsonobj.getJSONArray("ds");
							for(int y=0;y<jsonarray_ds.length();y++){
								JSONObject jsonobj_ds=jsonarray_ds.getJSONObject(y);
								DiscountNew dinew=new DiscountNew();
								dinew.setPid(jsonobj_ds.getString("pid"));
								dinew.setLink_url(jsonobj_ds.getString("link_url"));
								// Product pictures arrive as paths and are prefixed with the shop
								// host to form a full image address.
								dinew.setProductpic("http://shop.example"+jsonobj_ds.getString("productpic"));
								dinew.setSku(jsonobj_ds.getString("sku"));
								dinew.setProductName(jsonobj_ds.getString("productName"));
								dinew.setQuantity(jsonobj_ds.getString("quantity"));
								dinew.setGoods_price(jsonobj_ds.getString("goods_price"));
								dinew.setReal_price(jsonobj_ds.getString("real_price"));
								dinew.setTitle(jsonobj_ds.getString("title"));
								dinew.setShortDesc(jsonobj_ds.getString("shortDesc"));
								dinew.setSpwid("");
								
								dinew.setSp_xlc(jsonobj_ds.getString("xlc"));
								dinew.setSp_zt(jsonobj_ds.getString("zt"));
								dinew.setSp_tc(jsonobj_ds.getString("tc"));
								
								dinew.setYufei(jsonobj_ds.getString("freight"));
								dinew.setSumyufei(jsonobj_ds.getString("sumfreight"));
								dilist.add(dinew);
							}
							orderbean.setDilist(dilist);
							pblist.add(orderbean);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("yjtc","InsertShopCartAsy--error:"+e.toString());
			}finally{
				// Runs on success, empty reply or parse failure alike, so the adapter is always
				// notified and both refresh indicators are always cleared.
				tra.notifyDataSetChanged();
				ptrv_transactionrecord_listview.onPullDownRefreshComplete();
				ptrv_transactionrecord_listview.onPullUpRefreshComplete();
				ptrv_transactionrecord_listview.setHasMoreData(mIsStart);
				setLastUpdateTime();
			}
		}
	}
}
