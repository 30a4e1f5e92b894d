/*
 * Shows an order's products for evaluation. onCreate binds the views and the close button, then
 * loginc reads the order ids from the Intent. loginc rebuilds each "~"-separated product string as
 * a DiscountNew and, when a factory id is present, starts FactoryIDFindAsy with this activity. The
 * list stays empty until chaxunSC receives a factory name and sets an EvaluationAdapter over
 * discountlist.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.EvaluationAdapter;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.bean.DiscountNew;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情
 */
public class CommodityEvaluationActivity extends Activity {

	private ImageButton btn_commodity_evaluation_close;
	private ListView lv_commodity_evaluation_all;
	private Button bt_commodity_evaluation_tijiao;
	
	private int screenWidth;
	private int screenHeight;
	
	private String ordercode;
	private String orderid;//订单号
	private String factoryid;//工厂id
	
	/**
	 * Raw product strings from the Intent, one per product, with fields separated by "~".
	 */
	private ArrayList<String> valuesdiscoiuntlist;
	private List<DiscountNew> discountlist;

	private String usercode;
	private InitHandleClass ihc=new InitHandleClass();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this); 
		setContentView(R.layout.activity_commodity_evaluation);
		ihc.after(this);
		initCreate();
		this.loginc();
	}

	/**
	 * 初始化组件
	 */
	private void initCreate() {
		// Any failure while binding views is caught and printed, so the screen still opens.
		try {
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			btn_commodity_evaluation_close=(ImageButton)findViewById(R.id.btn_commodity_evaluation_close);
			bt_commodity_evaluation_tijiao=(Button)findViewById(R.id.bt_commodity_evaluation_tijiao);
			lv_commodity_evaluation_all=(ListView)findViewById(R.id.lv_commodity_evaluation_all);

			
			btn_commodity_evaluation_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					gotoBack();
				}
			});					
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	/**
	 * 逻辑
	 */
	private void loginc() {
		try {
			Bundle extras = getIntent().getExtras();
			ordercode=extras.getString("ordercode_alt", "");
			orderid=extras.getString("orderid_alt", "");//订单号			
			factoryid=extras.getString("factoryid", "");
			valuesdiscoiuntlist=extras.getStringArrayList("valuesdiscoiuntlist");
			Log.i("repaircar","==CommodityEvaluationActivity====valuesdiscoiuntlist:"+valuesdiscoiuntlist.size());			
			usercode=SharedPreferencesHelper.getString(this, "usercode", "");
			if (valuesdiscoiuntlist!=null&&!"".equals(valuesdiscoiuntlist)) {
				discountlist=new ArrayList<DiscountNew>();			
				for (int k = 0; k <valuesdiscoiuntlist.size(); k++) {
					// Example: "p1~Name~Title~pic~2~9.9~x~S1" gives pid p1, quantity "2", price
					// "9.9" and sku "S1"; field 6 is not read.
					String []values=valuesdiscoiuntlist.get(k).split("~");
					DiscountNew discountAse=new DiscountNew();
					discountAse.setPid(values[0]);
					discountAse.setProductName(values[1]);
					discountAse.setTitle(values[2]);
					discountAse.setProductpic(values[3]);
					discountAse.setQuantity(values[4]);
					discountAse.setReal_price(values[5]);
					// A string with fewer than eight fields throws here, and the outer catch also
					// skips the factory lookup below.
					discountAse.setSku(values[7]);
					discountlist.add(discountAse);
				}
			}	
			
			if (factoryid!=null&&!"".equals(factoryid)) {
				// This activity is passed in along with the context, and the factory lookup runs
				// only for a non-empty factoryid.
				FactoryIDFindAsy fida=new FactoryIDFindAsy(this, factoryid, 0,this);
				fida.execute();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new adapter from the order fields and parsed products together with the given
	 * factory name, replacing any earlier adapter.
	 */
	public void chaxunSC(String factoryname){		
		Log.i("repaircar","==CommodityEvaluationActivity====factoryname:"+factoryname+"==discountlist:"+discountlist.size());
		EvaluationAdapter ea=new EvaluationAdapter(this,usercode,ordercode,orderid,factoryid,factoryname,discountlist);
		lv_commodity_evaluation_all.setAdapter(ea);
	}
	
	/**
	 * 返回
	 */
	public void gotoBack() {
		this.finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	
}
