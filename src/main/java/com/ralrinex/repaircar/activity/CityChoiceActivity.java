/*
 * Lets the user pick a city and returns the choice to the calling activity as a result. On
 * creation the views are bound, the adapter is built over four shared lists, and a CityNameTask
 * posts the search text to a server. The task's onPostExecute refills three of those lists in
 * place from the JSON reply and notifies the adapter. The letter index scrolls the list by
 * counting entries in luxulist. Closing, picking a city through guanbi, or pressing back all set a
 * result Intent and finish.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.CityBean;
import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.CityNameAdapter;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.view.CityMyVIew;
import com.ralrinex.repaircar.widget.LetterIndexView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityChoiceActivity extends Activity {

	private ImageButton btn_citylist_close;
	private ListView lv_citylist_bendi;
	private LetterIndexView liv_letter_city;
	private TextView tv_citylist_zhimushuoming;//字母索引时显示
	private LinearLayout ll_citylist_shang;
	private EditText et_citylist_va;
	private LinearLayout ll_cityname_chaxun;
	
	/**
	 * City the screen was opened with; the close button stores it in history and hands it back
	 * unchanged.
	 */
	private CityBean mycity;
	
	private CityMyVIew citymyview;
	private CityNameAdapter citynameadapter;
	
	/**
	 * All four lists go to CityNameAdapter by reference, so CityNameTask can clear and refill the
	 * last three in place and notifyDataSetChanged shows them without a new adapter.
	 */
	private List<CityBean> latelylist;
	private List<CityBean> hotlist;
	private List<CityBean> jijiangktlist;
	private List<CityBean> luxulist;
	
	private int screenWidth;
	private int screenHeight;
	
	private InitHandleClass ihc=new InitHandleClass();
	private SharedPreferencesHelper sph=new SharedPreferencesHelper();
	private int ischu=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this); 
		setContentView(R.layout.activity_city_choice);
		ihc.after(this); 
		screen();
		init();
	}

	private void screen() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		btn_citylist_close=(ImageButton) findViewById(R.id.btn_citylist_close);
		lv_citylist_bendi=(ListView) findViewById(R.id.lv_citylist_bendi);
		liv_letter_city=(LetterIndexView) findViewById(R.id.liv_letter_city);
		liv_letter_city.getB(0);
		et_citylist_va=(EditText) findViewById(R.id.et_citylist_va);
		ll_citylist_shang=(LinearLayout)findViewById(R.id.ll_citylist_shang);
		ll_cityname_chaxun=(LinearLayout)findViewById(R.id.ll_cityname_chaxun);
		tv_citylist_zhimushuoming=(TextView) findViewById(R.id.tv_citylist_zhimushuoming);
	}

	private void init() {
		Bundle extras = getIntent().getExtras();
		String yuan_wid=SharedPreferencesHelper.getString(this, "wid", "");
		// When the extra is absent, both the city name and the type fall back to the same fixed
		// city name.
		String yuan_city = extras.getString("yuan_city", "大连市");
		String yuan_type = extras.getString("yuan_type", "大连市");
		
		Log.i("repaircar", "CityChoiceActivity=="+"yuan_wid:"+yuan_wid+"======yuan_city:"+yuan_city);
				
		mycity=new CityBean();
		mycity.setCityname(yuan_city);
		mycity.setWid(yuan_wid);
		mycity.setType(yuan_type);
		mycity.setLetter("");		
		
		//获得历史城市
		latelylist=sph.getCity(this);
		
		// The first query uses whatever the search field holds at creation time.
		String values=et_citylist_va.getText().toString();
		
		hotlist=new ArrayList<CityBean>();
		jijiangktlist=new ArrayList<CityBean>();
		luxulist=new ArrayList<CityBean>();
		//初始化
		citynameadapter=new CityNameAdapter(this,mycity, latelylist, hotlist, jijiangktlist, luxulist, this);
		lv_citylist_bendi.setAdapter(citynameadapter);
		// Every query builds a new task because an AsyncTask instance can be executed only once.
		CityNameTask cnt=new CityNameTask(this, values);
		cnt.execute();
		
		btn_citylist_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The incoming city is saved to history and returned with isfo "0", so the caller
				// gets back the city it passed in.
				sph.setCity(mycity, CityChoiceActivity.this);
				// This Intent only carries extras back through setResult; the caller reads them in
				// onActivityResult and nothing is started from it.
				Intent intent =new Intent(CityChoiceActivity.this,CityChoiceActivity.class);
				intent.putExtra("isfo", "0");
				intent.putExtra("wid", mycity.getWid());
				intent.putExtra("cityname", mycity.getCityname());
				setResult(RESULT_OK, intent);	
				finish();
			}
		});
		
		ll_cityname_chaxun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String values=et_citylist_va.getText().toString();
				CityNameTask cnt=new CityNameTask(CityChoiceActivity.this, values);
				cnt.execute();
			}
		});
		
		liv_letter_city.setOnTouchingLetterChangelistener(new LetterIndexView.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// num becomes the scroll position: the count of luxulist entries whose letter code
				// is below the touched one, e.g. with letters A,A,B,C and "C" touched, 65<67 and
				// 66<67 give num 3.
				int num=0;
				for (int i = 0; i <luxulist.size(); i++) {
					CityBean cb=luxulist.get(i);
					if (cb!=null) {
						// Touching the top header symbols jumps to position 0, and "*" jumps past
						// every entry.
						if ("A".equals(s)||"+".equals(s)||"+".equals(s)||"所".equals(s)||"在".equals(s)||"城".equals(s)||"市".equals(s)) {
							num=0;
						}else if ("*".equals(s)) {
							num=luxulist.size();
						}
						else if(character2ASCII(cb.getLetter())<character2ASCII(s)){
							num++;
						}
					}else {
						// A null entry resets the count, but later entries in the same pass keep
						// adding to it.
						num=0;
					}
				}
				
				// Positions 0 and 1 are aligned flush with the top; later positions are placed 5
				// pixels lower.
				if (num<2) {
					lv_citylist_bendi.setSelectionFromTop(num, 0);
				}else {
					lv_citylist_bendi.setSelectionFromTop(num, 5);
				}
				
				// The header symbols scroll the list but show no letter hint.
				if ("+".equals(s)||"所".equals(s)||"在".equals(s)||"城".equals(s)||"市".equals(s)) {					
				}
				else {
					//提示效果
					tv_citylist_zhimushuoming.setText(s);
					tv_citylist_zhimushuoming.setVisibility(View.VISIBLE);
					// Dropping the pending hide message first means quick drags keep the hint
					// visible until 1000 ms after the last change.
					letterHandler.removeMessages(MSG_HIDE_LETTER);
					letterHandler.sendEmptyMessageDelayed(MSG_HIDE_LETTER, 1000);
				}
			}
		});
	}
	
	/**
	 * 关闭
	 */
	public void guanbi(CityBean city,String isfo) {
		if (city!=null) {
			sph.setCity(city, this);
			Intent intent =new Intent(CityChoiceActivity.this,CityChoiceActivity.class);
			intent.putExtra("isfo", isfo);
			intent.putExtra("wid", city.getWid());
			intent.putExtra("cityname", city.getCityname());
			setResult(RESULT_OK, intent);
		}else {
			Intent intent =new Intent(CityChoiceActivity.this,CityChoiceActivity.class);
			intent.putExtra("isfo", isfo);
			setResult(RESULT_OK, intent);	
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back returns no city, and the key is consumed so the default back handling does not
			// also run.
			guanbi(null, "0");
			b = true;
		}else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	private final int  MSG_HIDE_LETTER = 0;
	/**
	 * Letter of the last luxulist entry added; as a field it carries over from one query to the
	 * next.
	 */
	public String zhimu="";
	Handler letterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv_citylist_zhimushuoming.setVisibility(View.GONE);
		}
	};
	
	/**把各字符的编码依次拼接后转为整数
	 * @param input
	 * @return
	 */
	public static int character2ASCII(String input) {
		// Joins the decimal codes of each character into one number, e.g. "A" gives 65 and "AB"
		// gives "65"+"66" = 6566.
		char[] temp = input.toCharArray();
		StringBuilder builder = new StringBuilder();
		for (char each : temp) {
			builder.append((int) each);
		}
		String result = builder.toString();
		return Integer.parseInt(result);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	
	
	private class CityNameTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * 要上传到服务器的参数名集合
		 */
		private List<String> paraments_names = new ArrayList<String>();
		/**
		 * 要上传到服务器的参数的值
		 */
		private List<String> paraments_values = new ArrayList<String>();
		/**
		 * 访问网络的类
		 */
		private HttpPostNet httppost;

		/**
		 * @category 提交网址
		 */
		private String neturl;
		private String return_value;
		private Context context;
		private String cityname;

	
		/**
		 * 构造方法
		 * 
		 * @param context
		 *            上下文
		 * @param cityname
		 *            查询的城市名
		 */
		public CityNameTask(Context context,String cityname)
		{
			this.context = context;
			this.cityname=cityname;
		}
		
		
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				httppost = new HttpPostNet(context);
				String neturl = "http://wms.example/interfaceflie/login_thirdparty.ashx";
				Log.i("repaircar", "CityNameTask-------cityname:"+cityname);
				paraments_names.add("cityname");
				paraments_values.add(cityname);
				paraments_names.add("method");
				paraments_values.add("qy_list");
								
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				Log.i("repaircar", "CityNameTask-------return_value:"+return_value);
				// If the request threw, return_value is null, this constructor throws, and the
				// catch leaves the lists as they were.
				JSONObject jsonobj =new JSONObject(return_value);
				String status=jsonobj.getString("status");
				// Only status "0" replaces the lists; any other status keeps the old rows, but the
				// adapter is still notified.
				if ("0".equals(status)) {
					hotlist.clear();
					jijiangktlist.clear();
					luxulist.clear();
					JSONArray jsonarray=jsonobj.getJSONArray("qylist");
					for (int k = 0; k < jsonarray.length(); k++) {
						JSONObject yobject=jsonarray.getJSONObject(k);
						// Type "0" goes to hotlist, "1" to jijiangktlist, and "2" to luxulist;
						// rows of any other type are dropped.
						String type=yobject.getString("type");
						if ("0".equals(type)) {
							CityBean mycity=new CityBean();
							mycity.setCityname(yobject.getString("cityname"));
							mycity.setWid(yobject.getString("wid"));
							mycity.setLetter(yobject.getString("letter"));
							mycity.setType(yobject.getString("type"));
							hotlist.add(mycity);
						}else if ("1".equals(type)) {
							CityBean mycity=new CityBean();
							mycity.setCityname(yobject.getString("cityname"));
							mycity.setWid(yobject.getString("wid"));
							mycity.setLetter(yobject.getString("letter"));
							mycity.setType(yobject.getString("type"));
							jijiangktlist.add(mycity);
						}else if ("2".equals(type)) {
							CityBean mycity=new CityBean();
							mycity.setCityname(yobject.getString("cityname"));
							mycity.setWid(yobject.getString("wid"));
							mycity.setLetter(yobject.getString("letter"));
							mycity.setType(yobject.getString("type"));
							// iskg is 1 on the first city of each run of equal letters and 0
							// otherwise, so letters A,A,B give 1,0,1.
							if (!zhimu.equals(yobject.getString("letter"))) {
								mycity.setIskg(1);
								zhimu=yobject.getString("letter");
							}else {
								mycity.setIskg(0);
							}
							luxulist.add(mycity);
						}						
					}
				}	
				if (citynameadapter!=null) {
					citynameadapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("repaircar", "TransactionRecordsActivity--" + e.toString());
			}

		}
			
	}
	
}
