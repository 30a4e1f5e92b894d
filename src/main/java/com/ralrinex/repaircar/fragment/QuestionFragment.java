/*
 * Shows the user's questions in a pull-to-refresh list, fetched one page at a time from a server.
 * onCreateView wires the ask button and calls loginc, which puts an adapter over discountlist and
 * starts a pull-down refresh. Each refresh runs a ProblemUserDataTask, which posts page, usercode
 * and method, then parses the "problem" JSON array into ProblemBean rows. Those rows are appended
 * to the shared list, and page is advanced. A pull-down refresh or a return from AskActivity first
 * resets page to 1 and empties the list; a pull-up keeps going from the current page.
 */
package com.ralrinex.repaircar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.AskActivity;
import com.ralrinex.repaircar.adapter.ProblemUserAdapter;
import com.ralrinex.repaircar.bean.ProblemBean;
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
 * 问题处理主页面
 *
 */
public class QuestionFragment extends Fragment {

	private Activity				activity;
	private PullToRefreshListView	ptrv_question_wenti;
	//listview
	private ListView				mListView;
	//adapter
	private ProblemUserAdapter		pua;
	//数据列表
	private List<ProblemBean>		discountlist;
	//sdf
	private SimpleDateFormat		mDateFormat	= new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * Passed to setHasMoreData after each fetch; set true before a full reload and false when a
	 * response is empty.
	 */
	private boolean					mIsStart	= true;
	//屏幕宽度       
	private int						screenWidth;
	//屏幕高度
	private int						screenHeight;
	//===shareprendce===
	private String					usercode;
	//默认页数
	private int						page		= 1;
	//类别
	public static String			Key			= "QuestionFragment";
	/**
	 * Any return from AskActivity, whatever its result code, triggers a full reload.
	 */
	private int						ASK_RESULT	= 121;
	/**
	 * Request code for a result whose resultCode carries the list position of a question to mark
	 * as finished.
	 */
	public static int				QuestionReturn	= 0x33;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question, container, false);
		Button btn_goto_ask = (Button)view.findViewById(R.id.btn_goto_ask);
		btn_goto_ask.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the fragment's startActivityForResult so ASK_RESULT comes back to this
				// fragment.
				startActivityForResult(new Intent(QuestionFragment.this.getActivity(),AskActivity.class),ASK_RESULT);
			}
		});
		loginc(view);
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void loginc(View view) {
		try {
			activity         = getActivity();
			//====获取屏幕宽度=========
			WindowManager wm = activity.getWindowManager();
			screenWidth      = wm.getDefaultDisplay().getWidth();
			screenHeight     = wm.getDefaultDisplay().getHeight();
			//===个人信息=====
			usercode         = SharedPreferencesHelper.getString(activity, "usercode", "");
			// 得到pulltorefreshlistview
			ptrv_question_wenti = (PullToRefreshListView) view.findViewById(R.id.ptrv_question_wenti);
			// 设置该listview可以上拉加载
			ptrv_question_wenti.setPullLoadEnabled(true);
			// Loading more happens by pulling up only, not automatically on scroll.
			ptrv_question_wenti.setScrollLoadEnabled(false);
			//=====服务器得到的列表=====
			discountlist = new ArrayList<ProblemBean>();
			//问题的ListView
			mListView	= ptrv_question_wenti.getRefreshableView();
			//adapte
			pua			= new ProblemUserAdapter(getActivity(),this,discountlist,screenWidth,usercode);
			mListView.setAdapter(pua);
			//listview的item点击
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,int position, long id) {
				}
			});

			ptrv_question_wenti.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					page = 1;
					// Removing the list from itself empties it before page 1 is fetched again.
					discountlist.removeAll(discountlist);
					mIsStart = true;
					new ProblemUserDataTask(view.getContext()).execute();
					
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// No reset here: the next page is appended to the rows already shown.
					new ProblemUserDataTask(view.getContext()).execute();
				}
			});
			setLastUpdateTime();
			// No page is requested directly in this method; the first fetch depends on this
			// refresh call reaching onPullDownToRefresh.
			ptrv_question_wenti.doPullRefreshing(true, 400);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
/**
 * 回调
 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("yjtc","==QuestionFragment===="+"resultCode:"+resultCode+"==requestCode:"+requestCode);
		if(requestCode == ASK_RESULT){
			page=1;
			discountlist.removeAll(discountlist);
			mIsStart=true;
			new ProblemUserDataTask(getActivity()).execute();
			
		}
		// Bounds check: for resultCode 2 with 5 rows, the third row's isstop becomes "1"; a
		// negative or too-large position, or null data, is ignored.
		if(requestCode==QuestionReturn&&resultCode>=0&&data!=null&&resultCode<discountlist.size()){//resultCode为列表位置===将该问题标记为已完结
			ProblemBean pb=discountlist.get(resultCode);
			pb.setIsstop("1");
			discountlist.set(resultCode, pb);
			pua.notifyDataSetChanged();
			ptrv_question_wenti.onPullDownRefreshComplete();
		}
	}
	
	/********ListView装载************/
	public void HodAdapte() {
		pua.notifyDataSetChanged();
	}
 
	/*******************
	 * 获取最后的更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_question_wenti.setLastUpdatedLabel(text);
	}

	/**************
	 * 获取时间字符串
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label rather than a formatted epoch.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/*************
	 * 异步获取问题
	 *
	 */
	private class ProblemUserDataTask extends AsyncTask<Void,Void,String[]>{
		
		private HttpPostNet                   httppost;         //手机联网类
		private String                        neturl;           //网络路径
		private String                        return_value;     //网络返回参数
		private SharedPreferencesHelper       sphl				= new SharedPreferencesHelper();
		private List<String>                  paraments_names	= new ArrayList<String>();
		private List<String>                  paraments_values	= new ArrayList<String>();
		private Context						 context;
		
		public ProblemUserDataTask(Context context){
			this.context = context;
		}
		
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				//手机联网============================================
				httppost        =new HttpPostNet(context);
		    	//=====网络路径==
				neturl          = "http://api.example/interfaceflie/factory_applicantinfo_interface.ashx";
				//===页码============
				paraments_names.add("page");
				// page is read when the background work runs, so it reflects any reset made just
				// before execute.
				paraments_values.add(page+"");
				//===用户名============
				paraments_names.add("usercode");
				paraments_values.add(SharedPreferencesHelper.getString(context, "usercode", ""));
				//===方法名=============
				paraments_names.add("method");
				paraments_values.add("problemList");
				//=====网络返回的数据
	        	return_value    =httppost.http_post(neturl,paraments_names,paraments_values);
	        	Log.i("yjtc", "==ProblemUserDataTask===="+"return_value:"+return_value);
			}catch(Exception e){
				e.printStackTrace();
			}
			// The response is handed over through the return_value field, not the return value,
			// and onPostExecute reads that field.
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
				try {
					if(return_value == null || "".equals(return_value)){
						mIsStart = false;
					}else{
						//========解析问题列表JSON
						JSONObject jsonobject      = new JSONObject(return_value);//初始化JSONObject
						// A missing "problem" key throws; the catch below leaves page unchanged
						// and mIsStart as it was.
						JSONArray  jsonarray       = jsonobject.getJSONArray("problem");//初始化JSONArray
						for (int k = 0; k < jsonarray.length(); k++) {
							//======JSONArray下的所有JSONobject
							String	ho_value		= jsonarray.getString(k);
							// Blank array entries are skipped rather than parsed.
							if(ho_value==null||"".equals(ho_value)){
								continue;
							}
							JSONObject jsonime      = new JSONObject(ho_value);
							ProblemBean pb = new ProblemBean();
							// Any missing key throws and ends the loop; rows added before it stay
							// in the list, but page is not advanced.
							pb.setId(jsonime.getString("pid"));//问题编号
							pb.setText(jsonime.getString("text"));//问题内容
							pb.setCount(jsonime.getString("count"));//问题追问次数
							pb.setBrandurl(jsonime.getString("brandurl"));//问题品牌LOGO
							pb.setBrnadname(jsonime.getString("brnadname"));//问题品牌名称
							pb.setTypename(jsonime.getString("typename"));//问题车系名称
							pb.setStylename(jsonime.getString("stylename"));//问题车型名称
							pb.setDate(jsonime.getString("date"));//问题日期
							pb.setIsstop(jsonime.getString("isstop"));//是否完结
							discountlist.add(pb);//加入列表
			            }
						// Reached only after the whole array parses, even if it held no rows, so
						// an empty array still moves to the next page.
						page++;//====当前页数加1
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("yjtc", "==Blank3Fragment===="+"error:"+e.toString());
				}finally{
					//=====通知adapte改变=====
					pua.notifyDataSetChanged();
					ptrv_question_wenti.onPullDownRefreshComplete();
					ptrv_question_wenti.onPullUpRefreshComplete();
					ptrv_question_wenti.setHasMoreData(mIsStart);
					setLastUpdateTime();
				}
		}
	}

}
