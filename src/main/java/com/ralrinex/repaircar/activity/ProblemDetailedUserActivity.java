/*
 * Shows one question with its answers and lets the user share it or leave. The question text,
 * date, answer count and optional car brand come from the launching Intent's extras in screen().
 * Loginc() then sets up a pull-to-refresh list whose only loader is ProblemAnswerTask, started
 * from the pull-down callback. The task posts the question id, parses the JSON reply into
 * ProblemAnswerDrawer entries, each holding its ProblemAnswerBean answers, and appends them to
 * pablist, the list the adapter was built with. Leaving returns RESULT_OK, except after an adopted
 * answer, when listcount becomes the result code.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.ProblemAnswerAdapter;
import com.ralrinex.repaircar.bean.ProblemAnswerBean;
import com.ralrinex.repaircar.bean.ProblemAnswerDrawer;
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
 * 提问问题详细
 */
public class ProblemDetailedUserActivity extends Activity{
	//问题ID 、代码
	private String pid,usercode;
	private int screenWidth,screenHeight;
	private InitHandleClass ihc = new InitHandleClass();
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private ImageButton detailed_personal;
	private ImageView ib_detailed_fenxiang,iv_detailed_brand;
	private TextView tv_detailed_text,tv_detailed_date,tv_detailed_count;
	private TextView tv_detailed_brand,tv_detailed_style;
	private ProblemAnswerAdapter paa;
	private ListView mListView;
	private LinearLayout ll_detailed_problenuser_brand;
	private PullToRefreshListView ptrv_detailed_answer;
	
	/**
	 * The pattern gives month-day hour:minute text for the list's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Passed to setHasMoreData after each finished load. A pull-down resets it to true, and an
	 * empty or missing reply sets it to false.
	 */
	private boolean mIsStart = true;
	
	/**
	 * count holds the answer total parsed from the "count" extra. page is only reset on pull-down.
	 */
	private int page = 1,count=0;
	// 用于上拉刷新、下拉加载
	private List<ProblemAnswerDrawer> pablist;
	private ImageLoaderSketch ils;
	private String isstop;
	/**
	 * It is public static so code outside this class can start screens with this request code,
	 * which onActivityResult matches on.
	 */
	public static int RETURN_ZHUIJIADAAN = 121;
	/**
	 * Stays -1 unless screen() reads a "listcount" int extra, which also defaults to -1; gotoBack
	 * sends it as the result code.
	 */
	private int listcount = -1;
	
	//代码入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_problem_detailed_user);
		ihc.after(this);
		// screen() must run before Loginc() because Loginc builds the adapter from pid and isstop,
		// which screen() reads from the extras.
		screen();
		Loginc();
	}
	
	
	/**
	 * Binds the header views, fills them from the Intent extras and attaches the back and share
	 * listeners. getExtras() must return a bundle, since it is used without a check.
	 */
	private void screen(){
		ll_detailed_problenuser_brand = (LinearLayout) findViewById(R.id.ll_detailed_problenuser_brand);
		detailed_personal =(ImageButton) findViewById(R.id.detailed_personal);
		ib_detailed_fenxiang =(ImageView) findViewById(R.id.ib_detailed_fenxiang);
		tv_detailed_text =(TextView) findViewById(R.id.tv_detailed_text);
		tv_detailed_date =(TextView) findViewById(R.id.tv_detailed_date);
		tv_detailed_count =(TextView) findViewById(R.id.tv_detailed_count);
		iv_detailed_brand =(ImageView) findViewById(R.id.iv_detailed_brand);
		tv_detailed_style =(TextView) findViewById(R.id.tv_detailed_style);
		tv_detailed_brand =(TextView) findViewById(R.id.tv_detailed_brand);
		ils = new ImageLoaderSketch();
		
		Bundle bundle=getIntent().getExtras();
		pid = bundle.getString("pid");
		String text=bundle.getString("text");
		tv_detailed_text.setText(text);
		String date=bundle.getString("date");
		tv_detailed_date.setText(date);
		// parseInt throws if "count" is missing or not a number; for "3" the label reads 有3个回答.
		count=Integer.parseInt(bundle.getString("count"));
		tv_detailed_count.setText("有"+count+"个回答");
		
		String brandurl=bundle.getString("brandurl");
		// The brand image and the brand, type and style labels are set only when a non-empty
		// brandurl is supplied. The file name is appended to the server image path before loading.
		if(brandurl!=null&&!"".equals(brandurl)){
			brandurl="http://service.example/system/fileimage/"+brandurl;
			ils.imageLoad(this, iv_detailed_brand, brandurl);
			String brnadname=bundle.getString("brnadname");
			String typename=bundle.getString("typename");
			tv_detailed_brand.setText(brnadname+"  "+typename);
			String stylename=bundle.getString("stylename");
			tv_detailed_style.setText(stylename);
		}
		// isstop is only passed on to the adapter.
		isstop=bundle.getString("isstop");
		listcount = bundle.getInt("listcount",-1);
		
		detailed_personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns the launching Intent unchanged with RESULT_OK, the same result the
				// hardware back key gives.
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			}
		});
		
		ib_detailed_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Picking either option at once launches WXentryActivity and dismisses the dialog;
				// the only button is cancel.
				new AlertDialog.Builder(ProblemDetailedUserActivity.this)
					.setTitle("分享到。。。")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] {"朋友圈","微信好友"}, 0,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							Intent intent =new Intent();
							Bundle extras =new Bundle();
							// which is the chosen index, 0 for 朋友圈 and 1 for 微信好友; values is sent
							// empty.
							extras.putInt("type", which);
							extras.putString("values", "");
							intent.putExtras(extras);
							intent.setClass(ProblemDetailedUserActivity.this, WXentryActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", null)
					.show();
			}
		});
	}
		
	
	// 适配器加载、刷新
	private void Loginc() {
		//获取用户code
		usercode = sph.getString(ProblemDetailedUserActivity.this, "usercode", "");
		ptrv_detailed_answer = (PullToRefreshListView) findViewById(R.id.ptrv_detailed_answer);
		// With pull-up and scroll loading off, new data arrives only through pull-down refresh,
		// and onPullUpToRefresh is left empty.
		ptrv_detailed_answer.setPullLoadEnabled(false);
		ptrv_detailed_answer.setScrollLoadEnabled(false);

		pablist = new ArrayList<ProblemAnswerDrawer>();
		mListView = ptrv_detailed_answer.getRefreshableView();
		
		// The adapter is given pablist, which ProblemAnswerTask fills in place; each change is
		// followed by notifyDataSetChanged.
		paa=new ProblemAnswerAdapter(this,usercode,pid,isstop,pablist,ProblemDetailedUserActivity.this);
		mListView.setAdapter(paa);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});
		
		ptrv_detailed_answer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down starts over. The list is emptied (removeAll of itself clears it) and
				// the adapter is told before the fetch, so old answers never show beside new ones.
				page =1;
				pablist.removeAll(pablist);
				paa.notifyDataSetChanged();
				mIsStart = true;
				// 进行数据加载(下拉)
				new ProblemAnswerTask(ProblemDetailedUserActivity.this).execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		setLastUpdateTime();
		// No fetch is started anywhere else in this class, so the first answer load depends on
		// this pull refresh call with a 400 argument.
		ptrv_detailed_answer.doPullRefreshing(true, 400);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only when the screen started with RETURN_ZHUIJIADAAN returns
		// RETURN_ADOPTED. The result code passed on is listcount.
		if(requestCode==RETURN_ZHUIJIADAAN && resultCode==CommunicationActivity.RETURN_ADOPTED){
			gotoBack();
		}
	}
	
	//加载数据
	private class ProblemAnswerTask extends AsyncTask<Void, Void, String[]> {
		//网络请求回传值、网络媒介类
		private String return_value;
		/**
		 * The request parameters live in per-instance lists, and a new task is created for every
		 * refresh.
		 */
		private HttpPostNet httppost;
		private String neturl;
		//实现上下文参数
		private Context context;
		//实例化本地存储类
		private SharedPreferencesHelper sphl = new SharedPreferencesHelper();
		//网络传递数据
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		
		public ProblemAnswerTask(Context context){
			this.context = context;
		}
		//数据后台加载处理
		@Override
		protected String[] doInBackground(Void... params) {
			// The reply reaches onPostExecute through return_value, not through the returned
			// array, which is always null. On any exception return_value stays null and
			// onPostExecute takes the empty branch.
			try {
				httppost = new HttpPostNet(context);
	            String neturl="http://service.example/interfaceflie/answer_user_all_interface.ashx";
	            paraments_names.add("problemid");
	            paraments_values.add(pid);
	            paraments_names.add("usercode");
	            paraments_values.add("");
	            Log.i("repaircar","==ProblemAnswerTask====problemid:"+pid+"==usercode:"+usercode);
	            return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			try {
				Log.i("repaircar", "ProblemDetailedUserActivity==onPostExecute==return_value:"+return_value);
				//对问题数据的显示和隐藏

				if (return_value != null && !"".equals(return_value)) {
					// Expects an object whose "list" array holds factories. Each element is read
					// as a string, blank ones are skipped, and the rest are parsed again. A list
					// with one factory carrying two answers adds one ProblemAnswerDrawer with a
					// two-item answer list.
					JSONArray jsonarray =new JSONObject(return_value).getJSONArray("list");
					for (int k = 0; k < jsonarray.length(); k++) {
						String ho_value  = jsonarray.getString(k);
						if (ho_value != null && !"".equals(ho_value)) {
							JSONObject jsonime = new JSONObject(ho_value);
							ProblemAnswerDrawer pab = new ProblemAnswerDrawer();
							// The question id comes from this screen, not from the reply.
							pab.setProblemid(pid);
							// getString throws if a key is absent, which jumps to the catch below
							// with the earlier entries already added.
							pab.setFactoryid(jsonime.getString("factoryid"));
							pab.setCtid(jsonime.getString("ctid"));
							pab.setFactoryname(jsonime.getString("factoryname"));
							pab.setFactorytele(jsonime.getString("factorytele"));
							pab.setFactoryurl(jsonime.getString("factoryurl"));
							pab.setIsmy(jsonime.getString("ismy"));

							JSONArray jsonarray_answer = jsonime.getJSONArray("answers");
							List<ProblemAnswerBean>ablist = new ArrayList<ProblemAnswerBean>();
							//数据
							for (int j = 0; j < jsonarray_answer.length(); j++) {
								JSONObject json_answer = jsonarray_answer.getJSONObject(j);
								//封装对象
								ProblemAnswerBean pabean = new ProblemAnswerBean();
								pabean.setId(json_answer.getString("id"));
								pabean.setAnswer_text(json_answer.getString("answer_text"));
								pabean.setAnswer_date(json_answer.getString("answer_date"));
								ablist.add(pabean);
							}
							pab.setPablist(ablist);
							pablist.add(pab);
						}
					}
					paa.notifyDataSetChanged();
					// 数据加载（上拉、下拉）成功之后，更新PullToRefreshListView
					ptrv_detailed_answer.onPullDownRefreshComplete();
					// Both refresh directions are marked complete. setHasMoreData stays true after
					// a pull-down, because only the empty branch lowers mIsStart.
					ptrv_detailed_answer.onPullUpRefreshComplete();
					ptrv_detailed_answer.setHasMoreData(mIsStart);
					// 记录此时的刷新时间
					setLastUpdateTime();
				} else {
					// A null or empty reply marks that no more data is available.
					mIsStart = false;
					// 数据加载（上拉、下拉）成功之后，更新PullToRefreshListView
					ptrv_detailed_answer.onPullDownRefreshComplete();
					ptrv_detailed_answer.onPullUpRefreshComplete();
					ptrv_detailed_answer.setHasMoreData(mIsStart);
					// 记录此时的刷新时间
					setLastUpdateTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("repaircar", "==ProblemDetailedUserActivity====error:"+e.toString());
				// After a parse failure, the entries added before the error stay visible. The
				// refresh indicators stop, but hasMoreData and the update label are left as they
				// were.
				paa.notifyDataSetChanged();
				ptrv_detailed_answer.onPullDownRefreshComplete();
				ptrv_detailed_answer.onPullUpRefreshComplete();
			}
		}
	}
	
	// 下拉刷新记录时间
	private void setLastUpdateTime() {
		// Called once at setup and after each finished load except a failed parse, so the label
		// shows when answers were last fetched.
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_detailed_answer.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero yields an empty label instead of a formatted epoch time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	//返回
	public void gotoBack(){
		// Reached only from onActivityResult. The caller sees -1 when no "listcount" extra was
		// given.
		setResult(listcount, getIntent());
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here so the caller gets RESULT_OK with the original Intent instead of
		// the default cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 用户按下的是返回键
			setResult(Activity.RESULT_OK, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added.
		return true;
	}
	
	
}
