/*
 * Lets the user pick one of two payment rows, shows the order amount, and on confirm hands the
 * order data to the chosen payment flow. onCreate calls screen() to look up the views and icon
 * ids, then loginc() to read the launching extras and attach the click listeners, so loginc
 * depends on screen having run first. The row listeners record the choice in paytype and swap the
 * check icons. The confirm listener either forwards every extra to PayActivity or starts an
 * AlipayGoAsy task, then closes this screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.pay.PayActivity;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.AlipayGoAsy;

import java.util.ArrayList;

/**
 * @ClassName: PaymentMeansActivity.java
 * @PackageName: com.ralrinex.repaircar.activity
 * @description 选择支付方式
 */
public class PaymentMeansActivity extends Activity {
	
	private LinearLayout ll_paymentmeans_wx;//微信支付
	private LinearLayout ll_paymentmeans_zfb;//支付宝支付
	private LinearLayout ll_paymentmeans_qrzf;//确认支付
	
	
	private ImageView iv_paymentmeans_wx;//微信支付
	private ImageView iv_paymentmeans_zfb;//支付宝支付
	
	private TextView tv_paymentmeans_price;//金额
	
	private ImageButton ib_paymentmeaus_return;//返回
	
	/**
	 * ihc is called once before and once after setContentView in onCreate, so that order must be
	 * kept.
	 */
	private InitHandleClass ihc = new InitHandleClass();
	
	/**
	 * Drawable ids for the checked and unchecked icons, set in screen() and applied as backgrounds
	 * by the row listeners.
	 */
	private int xuanz;//选中状态图标
	private int wxuanz;//未选中状态图标
	/**
	 * Order type read from the extras, 0 when absent, and passed unchanged to whichever payment
	 * flow is chosen.
	 */
	private int type = 0;
	
	/**
	 * Selected method: -1 until a row is tapped, 0 for the wx row, 1 for the zfb row; confirm
	 * refuses to proceed while it is negative.
	 */
	private int paytype = -1;
	
	private float price;//金额
	private String ordernum;//订单号
	private String orderid;//订单id
	private String exo = "";
	private String factory_dro;
	private ArrayList<String> ordercodelist;
	private ArrayList<String> isJiesuanValues;
	private ArrayList<String> imagelist;//商品图片的路径
	private String usercode = "";// 车主标识码
	private String sheng = "";// 省
	private String address = "";// 地址
	private String ordername = "";//订单名称，用于支付宝支付
	
	private int screenWidth;
	private int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_payment_means);
		ihc.after(this);
		
		ordername  = "一键同城";
		screen();//初始化界面
		loginc();
	}
	
	/**
	 * @Title: screen
	 * @description 屏幕适应
	 * @return void
	 */
	public void screen(){
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		xuanz = R.drawable.ssdk_oks_classic_check_checked;
		wxuanz = R.drawable.ssdk_oks_classic_check_default;
		
		ll_paymentmeans_wx = (LinearLayout)findViewById(R.id.ll_paymentmeans_wx);//微信支付
		ll_paymentmeans_zfb = (LinearLayout)findViewById(R.id.ll_paymentmeans_zfb);//支付宝支付
		ll_paymentmeans_qrzf = (LinearLayout)findViewById(R.id.ll_paymentmeans_qrzf);//确认支付
		
		iv_paymentmeans_wx = (ImageView)findViewById(R.id.iv_paymentmeans_wx);//微信支付
		iv_paymentmeans_zfb = (ImageView)findViewById(R.id.iv_paymentmeans_zfb);//支付宝支付
		
		tv_paymentmeans_price = (TextView)findViewById(R.id.tv_paymentmeans_price);//金额
		
		ib_paymentmeaus_return = (ImageButton)findViewById(R.id.ib_paymentmeaus_return);//返回

	}
	
	/**
	 * @Title: loginc
	 * @description 逻辑代码
	 * @return void
	 */
	public void loginc(){
		// The launching intent must carry extras, because every read below goes through this
		// bundle without a null check.
		Bundle bundle = this.getIntent().getExtras();
		
		ordernum = bundle.getString("ordernum");//订单号
		orderid = bundle.getString("orderid");//订单id
		// Read as a float; the same key is read again for the price label below.
		price = bundle.getFloat("price");//金额
		exo = bundle.getString("exo");
		usercode = bundle.getString("usercode");
		sheng = bundle.getString("sheng");
		address = bundle.getString("address");
		ordercodelist = bundle.getStringArrayList("ordercodelist");
		isJiesuanValues = bundle.getStringArrayList("valuesdiscoiuntlist");
		imagelist = bundle.getStringArrayList("imagelist");//商品图片路径
		
		type = bundle.getInt("type", 0);
		
		// The label shows the float as Java prints it, so 12.5 appears as "￥ 12.5".
		tv_paymentmeans_price.setText("￥ " + bundle.getFloat("price"));//设置金额
		
		/**
		 * 选择微信
		 */
		ll_paymentmeans_wx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paytype = 0;
				// After each tap exactly one icon shows as checked, so tapping the same row again
				// just reasserts that state.
				iv_paymentmeans_wx.setBackgroundResource(xuanz);
				iv_paymentmeans_zfb.setBackgroundResource(wxuanz);
				Log.i("yjtc", "PaymentMeansActivity--ll_paymentmeans_wx-------type:" + paytype);
			}
		});
		
		/**
		 * 选择支付宝
		 */
		ll_paymentmeans_zfb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paytype = 1;
				iv_paymentmeans_wx.setBackgroundResource(wxuanz);
				iv_paymentmeans_zfb.setBackgroundResource(xuanz);
				Log.i("yjtc", "PaymentMeansActivity--ll_paymentmeans_zfb-------type:" + paytype);
			}
		});
		
		/**
		 * 确认支付
		 */
		ll_paymentmeans_qrzf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(paytype>=0){
					// 微信支付
					if(paytype==0){
						Log.i("yjtc", "PaymentMeansActivity--ll_paymentmeans_qrzf-------微信"
								+ "----price:" + price);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("ordernum", ordernum);//订单号
						bundle.putString("orderid", orderid);//订单id
						bundle.putFloat("price", price);//金额
						bundle.putString("exo", exo);
						bundle.putStringArrayList("ordercodelist", ordercodelist);
						bundle.putStringArrayList("valuesdiscoiuntlist", isJiesuanValues);
						bundle.putStringArrayList("imagelist", imagelist);//商品图片路径
						bundle.putString("usercode", usercode);
						// PayActivity receives empty province and address strings here, not the
						// values loaded in loginc.
						bundle.putString("sheng", "");
						bundle.putString("address", "");
						
						bundle.putInt("type", type);
						
						intent.putExtras(bundle);
						intent.setClass(PaymentMeansActivity.this, PayActivity.class);
						startActivity(intent);
						finish();
					}
					// 支付宝支付
					else if(paytype==1){
						Log.i("yjtc", "PaymentMeansActivity--ll_paymentmeans_qrzf-------支付宝"
								+ "----price:" + price);
						// The title is ordername followed by the order number in parentheses.
						String ordername_web = ordername + "(订单号：" + ordernum + ")";
			
						AlipayGoAsy alipay = new AlipayGoAsy(PaymentMeansActivity.this, PaymentMeansActivity.this);
						String show_url = "";
						// The first image path, if there is one, becomes the display URL; a null
						// or empty list leaves it as an empty string.
						if(imagelist!=null && imagelist.size()>0){
							show_url = imagelist.get(0);
						}
						// Converts the amount to whole cents: 12.5 becomes 1250, and the int cast
						// drops any leftover fraction, so 12.345 gives 1234.
						int prive_int = (int)(price * 100);
						alipay.getParameter(ordernum, usercode, ordername_web, prive_int, show_url, type);
						alipay.execute();
					}
					
					// Runs after either branch, so the screen closes once the chosen flow has been
					// started.
					finish();
					
				}else{
					// With no method chosen the screen stays open and only this dialog is shown.
					new AlertDialog.Builder(PaymentMeansActivity.this)
					.setTitle("您好！")
					.setMessage("请选择一种支付方式！")
					.setPositiveButton("确定",null).show();
				}
			}
		});
		
		
	
		/**
		 * 返回
		 */
		ib_paymentmeaus_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu stays empty.
		return true;
	}

}
