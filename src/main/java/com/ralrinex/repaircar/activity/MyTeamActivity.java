/*
 * Shows the signed-in user's team summary: a total count, total income, and two list rows for
 * direct and indirect influence. onCreate runs screen to bind views and pick three background
 * drawables. loginc then reads the stored user code and phone from SharedPreferences, attaches an
 * empty list to the adapter and starts MyTeamAsy. The task posts the user code with method
 * teaminfo, and its onPostExecute fills the shared mtb_list and header texts from the JSON reply
 * before notifying the adapter. screen must run first, because loginc and the task use the views
 * and drawable ids it sets.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.MyTeamAdapte;
import com.ralrinex.repaircar.asynctask.YanAsy;
import com.ralrinex.repaircar.bean.MyTeamBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyTeamActivity extends Activity {
	private InitHandleClass ihc=new InitHandleClass();//初始化窗口
	private int screenWidth;//设备屏幕宽
	private int screenHeight;
	
	private String usercode,username;//用户信息
	private CircleImageView civ_myteam_pp;//头像
	private TextView tv_nyteam_count;
	private TextView tv_myteam_danshouru;//单收入
	private TextView tv_myteam_jjfx;//查看鉴机风险

	private ListView lv_myteam_lt;//列表视图

	private ImageView iv_myteam_brand;//品牌
	
	private TextView tv_myteam_qb;//全部
	
	/**
	 * These hold drawable resource ids, not colour values; onPostExecute hands huang and lv to the
	 * two beans.
	 */
	private int huang,lv,zi;//背景色

	private List<MyTeamBean> mtb_list;//实体对象集合
	private MyTeamAdapte mta;//适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_my_team);
		ihc.after(this);
		this.screen();
		this.loginc();
	}
	/**
	 * 定位组件及获取参数
	 */
	public void screen(){
		try{
			WindowManager wm=this.getWindowManager();
			screenWidth=wm.getDefaultDisplay().getWidth();
			screenHeight=wm.getDefaultDisplay().getHeight();
			
			civ_myteam_pp=(CircleImageView) findViewById(R.id.civ_myteam_pp);
			tv_nyteam_count=(TextView) findViewById(R.id.tv_nyteam_count);
			
			tv_myteam_danshouru=(TextView) findViewById(R.id.tv_myteam_danshouru);
			tv_myteam_jjfx=(TextView) findViewById(R.id.tv_myteam_jjfx);
			lv_myteam_lt=(ListView) findViewById(R.id.lv_myteam_lt);
			iv_myteam_brand=(ImageView) findViewById(R.id.iv_myteam_brand);
			tv_myteam_qb=(TextView) findViewById(R.id.tv_myteam_qb);
			
			huang=R.drawable.yuanjiao_danhuang_1;
			lv=R.drawable.yuanjiao_danlv_1;
			zi=R.drawable.yuanjiao_danzi_1;
		}catch(Exception e){
			Log.i("yjtc", "==MyTeamActivity====screen===error:"+e.toString());
		}
	}
	/**
	 * 逻辑处理
	 */
	public void loginc(){
		try{
			usercode=SharedPreferencesHelper.getString(MyTeamActivity.this, "usercode", "");//用户编号
			// The value stored under "usertele" is what tv_nyteam_count displays.
			username=SharedPreferencesHelper.getString(MyTeamActivity.this, "usertele", "");//用户名
			tv_nyteam_count.setText(username);
			//给品牌绑定事件
			iv_myteam_brand.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MyTeamActivity.this.finish();
				}
				
			});
			//数据集合初始化，适配器初始化
			mtb_list=new ArrayList<MyTeamBean>();
			// The list is created empty and handed to the adapter before the task starts, so
			// onPostExecute only has to add to it and notify.
			mta=new MyTeamAdapte(MyTeamActivity.this,mtb_list);
			lv_myteam_lt.setAdapter(mta);
			// This local named mta is the task and shadows the adapter field only inside loginc;
			// in onPostExecute, mta again means the adapter.
			MyTeamAsy mta=new MyTeamAsy(MyTeamActivity.this);
			mta.execute();
		}catch(Exception e){
			Log.i("yjtc", "==MyTeamActivity====loginc===error:"+e.toString());
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 获取团队信息（异步）
	 */
	private class MyTeamAsy extends YanAsy{

		private HttpPostNet httppost;
		private String return_value;
		/**
		 * Parallel lists: the name at index i is posted with the value at index i. An AsyncTask
		 * instance can execute only once, so they are never refilled.
		 */
		private List<String> paraments_names=new ArrayList<String>();
		private List<String> paraments_values=new ArrayList<String>();
		private Context context;
		public MyTeamAsy(Context context) {
			this.context=context;
			super.setContext(context);
		}
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				super.doInBackground(params);
				httppost=new HttpPostNet(context);
				String neturl="http://service.example/interfaceflie/CarUser.ashx";
				Log.i("yjtc", "MyTeamAsy---------neturl:"+neturl);
				paraments_names.add("usercode");
				paraments_values.add(usercode);
				
				paraments_names.add("method");
				paraments_values.add("teaminfo");

				// The reply is kept in return_value while doInBackground returns null, so
				// onPostExecute reads the field, not its result argument; if http_post throws, the
				// field stays null.
				return_value=httppost.http_post(neturl, paraments_names, paraments_values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			Log.i("yjtc", "==MyTeamAsy====return_value:"+return_value);
			
			try {
				// An empty or null reply, or a status other than "0", adds no rows, but the
				// adapter is still notified.
				if (return_value != null && !"".equals(return_value)) {
					JSONObject jsonobject = new JSONObject(return_value);
					String status = jsonobject.getString("status");
					if ("0".equals(status)) {
						String totalcount=jsonobject.getString("totalcount");
						tv_myteam_qb.setText("全部("+totalcount+")");
						String totalprofi=jsonobject.getString("totalprofi");
						tv_myteam_danshouru.setText("￥"+totalprofi);
						//直接影响
						MyTeamBean first_bean=new MyTeamBean();
						first_bean.setColor(huang);
						first_bean.setText("直接影响");
						String firstcount=jsonobject.getString("firstcount");
						first_bean.setCount(firstcount);
						String firstprofi=jsonobject.getString("firstprofi");
						first_bean.setMoney(firstprofi);
						//间接影响
						MyTeamBean second_bean=new MyTeamBean();
						second_bean.setColor(lv);
						second_bean.setText("间接影响");
						String secondcount=jsonobject.getString("secondcount");
						second_bean.setCount(secondcount);
						String secondprofi=jsonobject.getString("secondprofi");
						second_bean.setMoney(secondprofi);
						//加入对象列表
						mtb_list.add(first_bean);
						mtb_list.add(second_bean);
					}
				}
				mta.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("yjtc", "InsertShopCartAsy--error:" + e.toString());
			} finally {
				// super.onPostExecute sits in finally, so it runs whether parsing succeeded or
				// threw.
				super.onPostExecute(result);
			}
		}
	}

}
