/*
 * Shows one repair shop's details from a JSON string passed in the launching Intent. onCreate
 * wraps setContentView between ihc.before and ihc.after, then screen() looks up the views and
 * builds the star-image list, and loginc() fills them. loginc() parses the extras, sets the name,
 * scores, order count, star rating, deposit badge and distance, and wires the back, internal-code
 * and call actions. It finishes by starting FactoryAppointmentMaxAsy, which receives the layouts
 * and score views. screen() must run before loginc(), because loginc() reads the views and xs_list
 * that screen() fills.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.customview.AppointmentView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.FactoryAppointmentMaxAsy;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情界面
 *
 */
public class FactoryViewActivity extends Activity 
{
	private ImageButton ib_factoryview_tuichu;//退出
	private TextView tv_factoryview_total;
	private ImageView iv_factoryview_xing1;
	private ImageView iv_factoryview_xing2;
	private ImageView iv_factoryview_xing3;
	private ImageView iv_factoryview_xing4;
	private ImageView iv_factoryview_xing5;
	private ImageView iv_tele_img;//拨打电话
	// 星星图片
	private int xing0;
	private int xing1;
	private int xing2;
	private int xing3;
	private int xing4;
	private int xing5;
	private int xing6;
	private int xing7;
	private int xing8;
	private int xing9;
	private int xing10;
	private TextView tv_factoryview_fwtd;///服务态度分值
	private TextView tv_factoryview_jsnl;///技术能力分值
	private TextView tv_factoryview_dmhj;
	private TextView tv_testingview_pjrsddd;
	private TextView tv_open_time;
	private TextView tv_appoproview_shu;//厂商名称
	private TextView tv_appoiview_carnum;//预约车辆数
	private LinearLayout ll_factoryview_wxnm;/**维修内码**/
	private LinearLayout ll_factoryview_heng1;//横线1 
	private LinearLayout ll_factoryview_heng2;//横线2
	private LinearLayout ll_factoryview_baozhengjin;//保证金
	private TextView tv_yueju_int;//距离
	
	private TableLayout tl_factoryview_dx;
	private RelativeLayout ll_factoryview_fggg;
	/**
	 * Read from the default display in screen() and passed only to FactoryAppointmentMaxAsy.
	 */
	private int screenWidth;
	private int screenHeight;
	private InitHandleClass ihc=new InitHandleClass();
	/**
	 * Holds the eleven star drawables in reverse order, so index i holds star_(10-i); xsFF uses a
	 * score's tenths as the index.
	 */
	private List<Integer> xs_list=new ArrayList<Integer>();
	private AppointmentView atv=new AppointmentView();
	/**
	 * The pattern always prints one decimal digit, so 1.0 formats as "1.0" and 2.3 as "2.3".
	 */
	private DecimalFormat df=new DecimalFormat("###.0");
	private String usercode;
	private ImageLoaderSketch imageLoaderSketch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ihc.before(FactoryViewActivity.this);
		setContentView(R.layout.activity_factory_view);
		ihc.after(FactoryViewActivity.this);
		// Order matters: loginc() uses the views and xs_list that screen() sets up.
		screen();
		loginc();
	}
	public void screen()
	{
		WindowManager wm = this.getWindowManager();
		screenWidth=wm.getDefaultDisplay().getWidth();
		screenHeight=wm.getDefaultDisplay().getHeight();
		
		ll_factoryview_fggg=(RelativeLayout)findViewById(R.id.ll_factoryview_fggg);
		
		ib_factoryview_tuichu=(ImageButton)findViewById(R.id.ib_factoryview_tuichu);
		tl_factoryview_dx=(TableLayout)findViewById(R.id.tl_factoryview_dx);
		tv_factoryview_total=(TextView)findViewById(R.id.tv_factoryview_total);
		tv_factoryview_fwtd=(TextView)findViewById(R.id.tv_factoryview_fwtd);
		tv_factoryview_jsnl=(TextView)findViewById(R.id.tv_factoryview_jsnl);
		tv_factoryview_dmhj=(TextView)findViewById(R.id.tv_factoryview_dmhj);
		tv_testingview_pjrsddd=(TextView)findViewById(R.id.tv_testingview_pjrsddd);
		
		tv_appoproview_shu=(TextView)findViewById(R.id.tv_appoproview_shu);
		tv_appoiview_carnum=(TextView)findViewById(R.id.tv_appoiview_carnum);
		tv_open_time=(TextView)findViewById(R.id.tv_open_time);
		tv_yueju_int=(TextView)findViewById(R.id.tv_yueju_int);
		
		ll_factoryview_heng1=(LinearLayout)findViewById(R.id.ll_factoryview_heng1);
		ll_factoryview_heng2=(LinearLayout)findViewById(R.id.ll_factoryview_heng2);
		
		ll_factoryview_baozhengjin=(LinearLayout)findViewById(R.id.ll_factoryview_baozhengjin);
		ll_factoryview_wxnm=(LinearLayout)findViewById(R.id.ll_factoryview_wxnm);
		
		iv_tele_img=(ImageView)findViewById(R.id.iv_tele_img);//拨打电话
		
		//设置星星的图片
		iv_factoryview_xing1=(ImageView)findViewById(R.id.iv_factoryview_xing1);
		iv_factoryview_xing2=(ImageView)findViewById(R.id.iv_factoryview_xing2);
		iv_factoryview_xing3=(ImageView)findViewById(R.id.iv_factoryview_xing3);
		iv_factoryview_xing4=(ImageView)findViewById(R.id.iv_factoryview_xing4);
		iv_factoryview_xing5=(ImageView)findViewById(R.id.iv_factoryview_xing5);
		
		xing0=R.drawable.star_0;
		xing1=R.drawable.star_1;
		xing2=R.drawable.star_2;
		xing3=R.drawable.star_3;
		xing4=R.drawable.star_4;
		xing5=R.drawable.star_5;
		xing6=R.drawable.star_6;
		xing7=R.drawable.star_7;
		xing8=R.drawable.star_8;
		xing9=R.drawable.star_9;
		xing10=R.drawable.star_10;
		// Added from xing10 down to xing0, so index 0 is star_10 and index 10 is star_0.
		xs_list.add(xing10);
		xs_list.add(xing9);
		xs_list.add(xing8);
		xs_list.add(xing7);
		xs_list.add(xing6);
		xs_list.add(xing5);
		xs_list.add(xing4);
		xs_list.add(xing3);
		xs_list.add(xing2);
		xs_list.add(xing1);
		xs_list.add(xing0);
		
	}
	public void loginc()
	{
		// The caller supplies "factory_bean_json" and "yueju"; a missing "yueju" reads as 0, which
		// leaves the distance text untouched.
		Bundle extras = getIntent().getExtras();
		String factory_bean_json=extras.getString("factory_bean_json", "");
		int yueju=extras.getInt("yueju");
		// Declared final so the click listeners below can capture the parsed shop.
		final FactoryBean factorybean=atv.setJson(factory_bean_json);
		usercode=SharedPreferencesHelper.getString(FactoryViewActivity.this, "usercode","");
		
		//给厂商名称赋值
		tv_appoproview_shu.setText(factorybean.getName());
		//分数
		tv_factoryview_total.setText(factorybean.getScore());
		tv_factoryview_fwtd.setText(factorybean.getFwtdscore());///服务态度分值
		tv_factoryview_jsnl.setText(factorybean.getJsnlscore());///技术能力分值
		tv_factoryview_dmhj.setText(factorybean.getDmhjscore());
		tv_appoiview_carnum.setText(factorybean.getCount()+"单");//预约车辆数
		
		//评分星级
		try {
			// A null or non-numeric score makes parseFloat throw a RuntimeException, which is
			// caught, so the star images stay as the layout defines them.
			float count=Float.parseFloat(factorybean.getScore());
			xsFF(count);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		//保证金标识为1时显示
		if("1".equals(factorybean.getIsFK()))
		{
			ll_factoryview_baozhengjin.setVisibility(View.VISIBLE);
		}else
		{
			ll_factoryview_baozhengjin.setVisibility(View.INVISIBLE);
		}
		
		tv_open_time.setText("");
		
		//距离
		if(yueju!=0)
		{
			if(yueju<1000)
			{
				tv_yueju_int.setText(yueju+"米");
			}else
			{
				// Integer division truncates to whole hundreds of metres: 2345 gives 23, 0.1*23
				// formats as "2.3公里"; 1000 gives "1.0公里".
				int hundreds=yueju/100;
				tv_yueju_int.setText(df.format((0.1*hundreds))+"公里");
			}
		}
		
		//返回
		ib_factoryview_tuichu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});	
		//维修内码
		ll_factoryview_wxnm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A new task is created on each tap with the shop id, 0, the tapped layout and
				// this activity.
				FactoryIDFindAsy fidasy=new FactoryIDFindAsy(FactoryViewActivity.this, factorybean.getId(), 0, ll_factoryview_wxnm, FactoryViewActivity.this);
				fidasy.execute();
			}
		});
		//拨打电话
		iv_tele_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Confirms before calling, because ACTION_CALL places the call directly instead of
				// only opening the dialer.
				AlertDialog.Builder onWindow=new AlertDialog.Builder(FactoryViewActivity.this)
				.setTitle("请确认")
				.setMessage("是否拨打商家电话？")
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent( Intent.ACTION_CALL,Uri.parse("tel:"+factorybean.getTel()) );
						startActivity(intent);
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				onWindow.show();				
			}
		});
		
		// Started last, once every view and listener is set. It gets the same score TextViews
		// filled above, the table and relative layouts, the screen size, the shop's id and web
		// URL, and the usercode from SharedPreferences, which is empty if none is stored.
		FactoryAppointmentMaxAsy fama=new FactoryAppointmentMaxAsy(this, FactoryViewActivity.this, screenWidth, screenHeight, factorybean.getId(),
		factorybean.getWeburl(), usercode, tl_factoryview_dx, tv_factoryview_fwtd, tv_factoryview_jsnl, tv_factoryview_dmhj, tv_testingview_pjrsddd, ll_factoryview_fggg);
		fama.execute();
	}
	/**
	 * Sets xing0 on each whole star before the partial one, a tenths-based image from xs_list on
	 * the partial star, and xing10 on the rest. Example: 3.4 takes the 3..4 branch,
	 * sd=(int)(0.4*10)=4, and xs_list.get(4) is star_6, so stars 1-3 get star_0, star 4 gets
	 * star_6 and star 5 gets star_10.
	 */
	private void xsFF(float count)
	{
		// Edge values: 0 gives index 0 (star_10) on the first star, and exactly 1 gives index 10
		// (star_0).
		if(count<=1)
		{
			int sd=(int)(count*10);
			int xs=xs_list.get(sd);
			iv_factoryview_xing1.setBackgroundResource(xs);
			iv_factoryview_xing2.setBackgroundResource(xing10);
			iv_factoryview_xing3.setBackgroundResource(xing10);
			iv_factoryview_xing4.setBackgroundResource(xing10);
			iv_factoryview_xing5.setBackgroundResource(xing10);
		}else if(count>1 && count<=2)
		{
			int sd=(int)((count-1)*10);
			int xs=xs_list.get(sd);
			iv_factoryview_xing1.setBackgroundResource(xing0);
			iv_factoryview_xing2.setBackgroundResource(xs);
			iv_factoryview_xing3.setBackgroundResource(xing10);
			iv_factoryview_xing4.setBackgroundResource(xing10);
			iv_factoryview_xing5.setBackgroundResource(xing10);
		}else if(count>2 && count<=3)
		{
			int sd=(int)((count-2)*10);
			int xs=xs_list.get(sd);
			iv_factoryview_xing1.setBackgroundResource(xing0);
			iv_factoryview_xing2.setBackgroundResource(xing0);
			iv_factoryview_xing3.setBackgroundResource(xs);
			iv_factoryview_xing4.setBackgroundResource(xing10);
			iv_factoryview_xing5.setBackgroundResource(xing10);
		}else if(count>3 && count<=4)
		{
			int sd=(int)((count-3)*10);
			int xs=xs_list.get(sd);
			iv_factoryview_xing1.setBackgroundResource(xing0);
			iv_factoryview_xing2.setBackgroundResource(xing0);
			iv_factoryview_xing3.setBackgroundResource(xing0);
			iv_factoryview_xing4.setBackgroundResource(xs);
			iv_factoryview_xing5.setBackgroundResource(xing10);
		}else if(count>4 && count<5)
		{
			int sd=(int)((count-4)*10);
			int xs=xs_list.get(sd);
			iv_factoryview_xing1.setBackgroundResource(xing0);
			iv_factoryview_xing2.setBackgroundResource(xing0);
			iv_factoryview_xing3.setBackgroundResource(xing0);
			iv_factoryview_xing4.setBackgroundResource(xing0);
			iv_factoryview_xing5.setBackgroundResource(xs);
		}else
		{
			iv_factoryview_xing1.setBackgroundResource(xing0);
			iv_factoryview_xing2.setBackgroundResource(xing0);
			iv_factoryview_xing3.setBackgroundResource(xing0);
			iv_factoryview_xing4.setBackgroundResource(xing0);
			iv_factoryview_xing5.setBackgroundResource(xing0);
		}
	}
	
	
	
	/**
	 * Returns true without inflating any menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
