/*
 * Shows one factory entry from the launching Intent's extras: photo, name, the pf text in the
 * points field, address and a formatted distance. onCreate wraps setContentView in the
 * InitHandleClass before/after calls. It then runs initCreate to bind the views and loginc to fill
 * them, so loginc must come second. The phone row places a call to the passed number and the back
 * row finishes the activity.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;

import java.text.DecimalFormat;

public class MessegFactoryInfoActivity extends Activity {
	private InitHandleClass ihc=new InitHandleClass();//初始化窗口
	private int screenWidth;//设备屏幕宽
	private int screenHeight;
	
	private ImageLoaderSketch ils;//加载协助类
	
	private LinearLayout ll_mesfactory_rty;//返回
	private ImageView iv_mesfactory_img;//头像
	private TextView tv_mesfactory_name,tv_mesfactory_integer;//名称,积分
	private LinearLayout ll_mesfactory_tele;//电话
	private TextView tv_mesfactory_address;//地址
	private TextView tv_mesfactory_km;//距离
	
	private DecimalFormat df=new DecimalFormat("###.0");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_messeg_factory_info);
		ihc.after(this);
		initCreate();
		loginc();
	}
	private void initCreate(){
		try{
			WindowManager wm=this.getWindowManager();
			screenWidth=wm.getDefaultDisplay().getWidth();
			screenHeight=wm.getDefaultDisplay().getHeight();
			ils=new ImageLoaderSketch();
			ll_mesfactory_rty=(LinearLayout) findViewById(R.id.ll_mesfactory_rty);//返回
			iv_mesfactory_img=(ImageView) findViewById(R.id.iv_mesfactory_img);//头像
			tv_mesfactory_name=(TextView) findViewById(R.id.tv_mesfactory_name);//名称
			tv_mesfactory_integer=(TextView) findViewById(R.id.tv_mesfactory_integer);//积分
			ll_mesfactory_tele=(LinearLayout) findViewById(R.id.ll_mesfactory_tele);//电话
			tv_mesfactory_address=(TextView) findViewById(R.id.tv_mesfactory_address);//地址
			tv_mesfactory_km=(TextView) findViewById(R.id.tv_mesfactory_km);//距离
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	private void loginc(){
		try{
			Bundle bundle=getIntent().getExtras();
			// Each key falls back to an empty string; if the Intent carries no extras at all,
			// bundle is null and the exception lands in the catch below with every view left
			// unfilled.
			String facoryname=bundle.getString("facoryname",""),telephone=bundle.getString("telephone",""),address=bundle.getString("address","");
			String pf=bundle.getString("pf",""),photourl=bundle.getString("photourl",""),jl=bundle.getString("jl","");
			
			ils.imageLoad(this, iv_mesfactory_img, photourl);
			tv_mesfactory_name.setText(facoryname);
			tv_mesfactory_integer.setText(pf);
			tv_mesfactory_address.setText(address);
			// Distance arrives as whole metres: below 1000 it is shown in metres, otherwise
			// truncated to hundreds and shown in kilometres, e.g. 1850 gives 18 hundreds and
			// 18*0.1 formats to "1.8公里", not 1.9. A non-numeric value throws here, so the catch
			// then skips binding both click handlers below.
			if(jl!=null&&!"".equals(jl)){
				int juli=Integer.parseInt(jl);
				if(juli<1000){
					tv_mesfactory_km.setText(juli+"米");
				}else{
					int hundreds=juli/100;
					tv_mesfactory_km.setText(df.format(hundreds*0.1)+"公里");
				}
			}
			//给电话管理绑定事件
			ll_mesfactory_tele.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only when the app holds the CALL_PHONE permission.
					Intent mintent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telephone));
					startActivity(mintent);
				}
				
			});
			//给返回管理绑定事件
			ll_mesfactory_rty.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					finish();
				}
				
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
