/*
 * Shows the message thread for one answer to a problem as a pull-to-refresh list, and lets the
 * user send a follow-up, adopt the answer as best or open the factory's page. onCreate calls
 * screen() to bind the views and then loginc(), which reads the launch extras, picks the car
 * image, wires every click handler and starts the first load. Each load runs a new
 * CommunicationListTask, which posts problemid and answerid and rebuilds avblist, the same list
 * object the adapter cca renders. gotoBack clears the input and reloads the thread, while
 * gotoReturn closes the screen with RETURN_ADOPTED.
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
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.CommunicationAdapte;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.asynctask.ProblemAnswerAdoptAsy;
import com.ralrinex.repaircar.asynctask.ProblenNomalAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.CommunicationBean;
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
 * 沟通交流
 */
public class CommunicationActivity extends Activity {
	private ListView mListView;
	private ImageLoaderSketch ils;
	private CommunicationAdapte cca;
	private PullToRefreshListView ll_communication_laihui_list;// 来回信息list 
	private List<CommunicationBean> avblist;
	/**
	 * Both refresh callbacks set this to true, and it is handed to setHasMoreData after each
	 * successful load.
	 */
	private Boolean mIsStart;
	private LinearLayout ll_communication_fenxiang_fx,ll_communication_fasong;
	/**
	 * isstop is "0" while the answer can still be adopted, and che_url holds the car brand image
	 * passed to the adapter.
	 */
	private String usercode,problemid,answerid,isstop,che_url,userimage;
	private InitHandleClass ihc = new InitHandleClass();
	private EditText et_communication_answer;
	private TextView tv_communication_text_msg;
	private ImageButton ib_communication_personal_title;
	private LinearLayout ll_communication_title_zzhi;
	/**
	 * Reset to 1 on pull-down and increased by one on pull-up, but CommunicationListTask does not
	 * post it, so every load asks for the same thread.
	 */
	private int page = 1;
	private List<CarBean> list_car;
	private SharedPreferencesHelper sphl = new SharedPreferencesHelper();
	/**
	 * Result code that gotoReturn hands back to the launching activity.
	 */
	public static int RETURN_ADOPTED = 0x179;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_communication);
		ihc.after(this);
		
		// screen must run first, because loginc calls methods on the views it binds, and a failed
		// lookup there only surfaces as an exception that loginc's catch logs.
		screen();//获取屏幕组件ID和宽高
		loginc();//页面数据加载
	}
	/**
	 * Any exception here is logged and swallowed, so a missing view leaves its field null for
	 * loginc.
	 */
	public void screen(){
		try {
			//屏幕宽高
			WindowManager wm = this.getWindowManager();	
			// The width and height are stored but never read again in this class.
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight= wm.getDefaultDisplay().getHeight();
			ils = new ImageLoaderSketch();
			userimage = SharedPreferencesHelper.getString(this, "userimage", "");
			ib_communication_personal_title = (ImageButton) findViewById(R.id.ib_communication_personal_title);
			tv_communication_text_msg = (TextView) findViewById(R.id.tv_communication_text_msg);
			ll_communication_fenxiang_fx = (LinearLayout) findViewById(R.id.ll_communication_fenxiang_fx);
			ll_communication_fasong = (LinearLayout) findViewById(R.id.ll_communication_fasong);
			et_communication_answer = (EditText) findViewById(R.id.et_communication_answer);
			iv_communication_tupian = (ImageView) findViewById(R.id.iv_communication_tupian);
			ll_communication_laihui_list = (PullToRefreshListView) findViewById(R.id.ll_communication_laihui_list);
		} catch (Exception e) {
			Log.i("yjtc", "==CommunicationActivity====screen===error:"+e.toString());
		}
	}
	private ImageView iv_communication_tupian;
	public void loginc(){
		try {
			// If the activity was started without extras, bundle is null, the next line throws,
			// and the whole setup falls into the catch at the end, so no handlers are wired.
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
    		problemid = bundle.getString("problemid", "");
    		answerid = bundle.getString("answerid", "");
    		isstop = bundle.getString("isstop", "");
    		final String factoryid = bundle.getString("factoryid", "");
    		String factoryname = bundle.getString("factoryname", "");
    		String fac_tel= bundle.getString("factorytele", "");
    		
    		usercode = SharedPreferencesHelper.getString(this, "usercode", "");
    		
    		// The first car's brand image is the default, and any car flagged isMo "1" overrides
    		// it, the last such car winning; for flags "0","1","1" the third car's image is used,
    		// and an empty list leaves che_url null.
    		list_car = sphl.getCarBeanList(this);
			for(int n=0;n<list_car.size();n++){
				CarBean carbean = list_car.get(n);
				if(n==0){
					che_url = carbean.getCarbrand().getImageurl();
				}
				if("1".equals(carbean.getIsMo())){
					che_url = carbean.getCarbrand().getImageurl();
				}
			}
    		Log.i("yjtc", "==AppointmentListActivity====che_url:"+che_url);
    		
    		ib_communication_personal_title.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				finish();// 点击Title关闭页面
    			}
    		});
    		tv_communication_text_msg.setText(factoryname);
    		// The factory name is only clickable when one was passed in, since the lookup needs
    		// its factory id.
    		if(factoryname != null && !"".equals(factoryname)){
    			tv_communication_text_msg.setOnClickListener( new View.OnClickListener() {//工厂名称
					
					@Override
					public void onClick(View arg0) {
						FactoryIDFindAsy fidasy = new FactoryIDFindAsy(CommunicationActivity.this,factoryid,0,ll_communication_fasong,CommunicationActivity.this);
						fidasy.execute();
					}
				});
    		}
    		// Only a not-yet-adopted answer ("0") shows the adopt control, and the action is
    		// confirmed in a dialog first.
    		if("0".equals(isstop)){//分享,采纳，问题
    			ll_communication_fenxiang_fx.setVisibility(View.VISIBLE);
    			ll_communication_fenxiang_fx.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    					AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationActivity.this);		 		
    					builder.setMessage("请确认！");		 		 		
    					builder.setTitle("是否把此项采纳为最佳答案？");
 		 		
    					builder.setPositiveButton("确认", 
    							new android.content.DialogInterface.OnClickListener() {
 			 			@Override
 			 			public void onClick(DialogInterface dialog, int which) {
 			 				ProblemAnswerAdoptAsy paaa = new ProblemAnswerAdoptAsy(CommunicationActivity.this,usercode,problemid,answerid,null,CommunicationActivity.this);
 			 				paaa.execute();
 			 				
 			 			}
    					});
 		 		
    					builder.setNegativeButton("取消",
    							new android.content.DialogInterface.OnClickListener() {
 			 			@Override
 			 			public void onClick(DialogInterface dialog, int which) {
 			 			}
    					});
    					builder.create().show();
    				}
    			});
    		}else{//已经采纳是不让点击
    			// INVISIBLE rather than GONE keeps the control's space in the layout.
    			ll_communication_fenxiang_fx.setVisibility(View.INVISIBLE);
    		}
    	
    		ll_communication_fasong.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String value = et_communication_answer.getText().toString();
					// Only an exactly empty box is refused; text of only spaces is still sent.
					if(!"".equals(value)){
						ProblenNomalAsy proasy = new ProblenNomalAsy(CommunicationActivity.this, answerid,value,"",CommunicationActivity.this);
						proasy.execute();
					}else{
						//请输入追问内容吧
						Toast.makeText(CommunicationActivity.this, "请输入追问的内容！", 0).show();
					}
					
				}
			});
    		
    		// The adapter keeps this list reference, so CommunicationListTask must mutate avblist
    		// in place and never replace it.
    		avblist = new ArrayList<CommunicationBean>();
    		cca = new CommunicationAdapte(this, che_url, ils, avblist);
    		ll_communication_laihui_list.setPullLoadEnabled(false);
    		ll_communication_laihui_list.setScrollLoadEnabled(true);
            mListView = ll_communication_laihui_list.getRefreshableView();
            mListView.setAdapter(cca);
            
            
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                	
                }
            });
            // Pull-down and pull-up both run the same request, because the two callbacks only
            // differ in the page value, which is not sent.
            ll_communication_laihui_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    			
    			@Override
    			public void onPullDownToRefresh(
    					PullToRefreshBase<ListView> refreshView) {
    				mIsStart = true;
    				page = 1;
    				Log.i("yjtc", "==AppointmentListActivity====loginc===onPullDownToRefresh");
    				new CommunicationListTask(CommunicationActivity.this).execute();
    			}
    			
    			@Override
    			public void onPullUpToRefresh(
    					PullToRefreshBase<ListView> refreshView) {
    				mIsStart = true;
    				page = page + 1;
    				Log.i("yjtc", "==AppointmentListActivity====loginc===onPullUpToRefresh");
    				new CommunicationListTask(CommunicationActivity.this).execute();

    			}
    		});
    		setLastUpdateTime();
    		// Starts the first load through the refresh control, not by running the task directly.
    		ll_communication_laihui_list.doPullRefreshing(true, 300);
					
		} catch (Exception e) {
			Log.i("yjtc", "==AppointmentListActivity====loginc===error:"+e.toString());
		}
		
	}
	
    private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ll_communication_laihui_list.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label, and any other value becomes month-day and 24-hour time,
	 * such as "12-31 23:59".
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * SimpleDateFormat is not thread-safe, and here it is only used from onCreate and
	 * onPostExecute, both on the UI thread.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private int screenWidth,screenHeight;
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Clears the follow-up box and reloads the thread, leaving page and mIsStart unchanged.
	 */
	public void gotoBack(){
		et_communication_answer.setText("");
		new CommunicationListTask(CommunicationActivity.this).execute();
	}

	/**
	 * Returns the launching intent unchanged, with result code RETURN_ADOPTED.
	 */
	public void gotoReturn(){
		CommunicationActivity.this.setResult(RETURN_ADOPTED, getIntent());
		CommunicationActivity.this.finish();  

	}
	/**
	 * An AsyncTask instance can execute only once, so every reload creates a new one. The declared
	 * String[] result is always null, and the response travels in the return_value field instead.
	 */
	private class CommunicationListTask extends AsyncTask<Void, Void, String[]> {
		private HttpPostNet httppost;
		private Context context;
		/**
		 * The two lists are parallel: the name at index i goes with the value at index i.
		 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private String neturl,return_value;

		public CommunicationListTask(Context context) {
			this.context = context;
		}

		@Override
		protected String[] doInBackground(Void... arg0) {
			try {
				httppost = new HttpPostNet(context);
				neturl = "http://wms.api.example/interfaceflie/factory_applicantinfo_interface.ashx";
				Log.i("yjtc", "CommunicationListTask---doInBackground--problemid:"+problemid+"--answerid:"+answerid+"--method:answer_content");				
				paraments_names.add("problemid");
				paraments_values.add(problemid);
				paraments_names.add("answerid");
				paraments_values.add(answerid);
				paraments_names.add("method");
				paraments_values.add("answer_content");
				// A failed request or exception leaves return_value null, which onPostExecute then
				// reports as a load failure.
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);
						
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				Log.i("yjtc", "CommunicationListTask-------return_value:"+ return_value);
				// If the request failed, return_value is null or not JSON. The throw then skips
				// the list update below, and the list keeps its old items.
				JSONObject jsonobj = new JSONObject(return_value);

				// A response without "answerlist" throws here and takes the failure path.
				JSONArray jsonarray = jsonobj.getJSONArray("answerlist");
				// An empty array leaves the old items in place instead of clearing the thread.
				if (jsonarray.length() > 0) {
					avblist.clear();
					for (int k = 0; k < jsonarray.length(); k++) {
						CommunicationBean ccb = new CommunicationBean();
						JSONObject jsonobject = jsonarray.getJSONObject(k);
						ccb.setId(jsonobject.getString("id"));
						ccb.setValue(jsonobject.getString("value"));
						ccb.setDate(jsonobject.getString("date"));
						ccb.setType(jsonobject.getString("type"));
						// The text "images" is searched for anywhere in the item's JSON, and items
						// without it never get setImageurls called.
						if(jsonobject.toString().indexOf("images")!=-1){
							JSONArray jsonarray_image = jsonobject.getJSONArray("images");
							ArrayList<String> imageurls = new ArrayList<String>();
							if (jsonarray_image.length() > 0) {
								for (int m = 0; m < jsonarray_image.length(); m++) {
									imageurls.add(jsonarray_image.getString(m));
								}
							}
							ccb.setImageurls(imageurls);
						}
						avblist.add(ccb);
					}
				}
				// Both refresh states are completed because either a pull-down or a pull-up may
				// have started this load.
				cca.notifyDataSetChanged();
				ll_communication_laihui_list.onPullDownRefreshComplete();
				ll_communication_laihui_list.onPullUpRefreshComplete();
				ll_communication_laihui_list.setHasMoreData(mIsStart);
				setLastUpdateTime();
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("yjtc", "TransactionRecordsActivity--" + e.toString());
				cca.notifyDataSetChanged();
				ll_communication_laihui_list.onPullDownRefreshComplete();
				ll_communication_laihui_list.onPullUpRefreshComplete();
				Toast.makeText(context, "加载失败，请稍后重试！", 0).show();
			}
			super.onPostExecute(result);
		}
	}

}
