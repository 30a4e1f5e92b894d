/*
 * Builds the user's personal page: a left panel as wide as the screen, a right panel of zero width
 * that closes the page when tapped, and a slide gesture that also finishes it. onCreate runs
 * screen() to find views and start PersonalInfoAsy, and then logic() to fill the name, phone and
 * service-number fields from shared preferences and wire the buttons. Most buttons open other
 * screens; the transaction-record ones differ only in the record_type extra. Returning from
 * PersonalSettingActivity reloads the nickname from preferences.
 */
package com.ralrinex.repaircar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.PersonalInfoAsy;
import com.ralrinex.repaircar.bean.PinInjection;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.widget.SildingFinishLayout;

public class PersonalActivity extends BaseActivity {
 
	/**
	 * Request code for the scan screen started by gotoRQ.
	 */
	public static int OER_QRCODE_RESULT = 0X20;
	/**
	 * Request code for PersonalSettingActivity; onActivityResult checks it to reload the nickname.
	 */
	public static int CARUSER_QRCODE_RESULT = 0X25;
	private LinearLayout ll_personal_left;//左边部分
	private LinearLayout ll_personal_right;//右边部分
	
	private TextView tv_nicke;//用户昵称
	private TextView tv_tel;// 用户手机号码
	private LinearLayout rl_personal_gototrading;// 前往交易界面
	private LinearLayout rl_personal_notpaid;// 前往待付款界面
	private LinearLayout rl_personal_yuyue;// 前往预约界面
	
	private LinearLayout ll_personal_tcdenglu;//退出登录
	
	private LinearLayout ll_personal_lftele;// 联系电话
	private TextView tv_personal_lftele;//电话号码
	
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private PinInjection pininjection;
	
	private int screenWidth;
	private int screenHeight;
	
	private ScrollView sv_personal_ditu;//侧滑触摸区域
	
	
	/**
	 * 添加更多是行业
	 */
	private TextView tv_fra_rescue_brand;
	
	/**
	 * 服务商客户电话说明
	 */
	private TextView tv_personal_teleshuoming;
	
	/**
	 * 外部三个按钮
	 */
	// 待付款
	private LinearLayout ll_personal_wai_dfk;
	// 已付款
	private LinearLayout ll_personal_wai_yfk;
	// 已完成
	private LinearLayout ll_personal_wai_ywc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		
		// Looked up before the slide layout because it is registered as that layout's touch view
		// just below.
		sv_personal_ditu = (ScrollView) findViewById(R.id.sv_personal_ditu);
		
		// 侧滑功能
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);

		// 返回结束当前Activity
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				PersonalActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(sv_personal_ditu);
		
		
		// Must run before the width assignments and logic(), since it fills screenWidth and every
		// view field they use.
		screen();
		
		ll_personal_left = (LinearLayout)findViewById(R.id.ll_personal_left);
		// Set in onCreate before the first layout pass, so the new width applies without a
		// requestLayout call.
		ll_personal_left.getLayoutParams().width = screenWidth;//设置左边的宽度
		
		ll_personal_right = (LinearLayout)findViewById(R.id.ll_personal_right);//右边
		ll_personal_right.getLayoutParams().width = 0;//设置右边的宽度为0
		
		ll_personal_tcdenglu = (LinearLayout)findViewById(R.id.ll_personal_tcdenglu);//退出登录
		
		/**
		 * 点击右边部分关闭界面
		 */
		ll_personal_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Called right after finish, overridePendingTransition replaces the default exit
				// with a slide-out; 0 means no enter animation for the screen underneath.
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		

		logic();
	}
	
	/**
	 * @Title: screen
	 * @description 适配屏幕
	 * @return void
	 */
	private void screen(){
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		tv_nicke = (TextView)findViewById(R.id.tv_nicke);//用户昵称
		tv_tel = (TextView)findViewById(R.id.tv_tel);// 用户手机号码
		
		tv_fra_rescue_brand = (TextView)findViewById(R.id.tv_fra_rescue_brand);//添加更多是行业
		
		rl_personal_gototrading = (LinearLayout)findViewById(R.id.rl_personal_gototrading);// 前往交易界面
		
		rl_personal_notpaid = (LinearLayout)findViewById(R.id.rl_personal_notpaid);// 前往待付款界面
		rl_personal_yuyue = (LinearLayout)findViewById(R.id.rl_personal_yuyue);// 前往预约界面
		
		ll_personal_lftele = (LinearLayout)findViewById(R.id.ll_personal_lftele);// 拨打联系电话
		tv_personal_lftele = (TextView)findViewById(R.id.tv_personal_lftele);// 拨打联系电话
		tv_personal_teleshuoming = (TextView)findViewById(R.id.tv_personal_teleshuoming);// 服务商客户电话说明
		
		ll_personal_wai_dfk = (LinearLayout)findViewById(R.id.ll_personal_wai_dfk);// 外部待付款
		ll_personal_wai_yfk = (LinearLayout)findViewById(R.id.ll_personal_wai_yfk);// 已付款
		ll_personal_wai_ywc = (LinearLayout)findViewById(R.id.ll_personal_wai_ywc);// 已完成
		
		// 添加更多是行业
		PersonalInfoAsy pia = new PersonalInfoAsy(this, tv_fra_rescue_brand);
		// Started on every onCreate and given tv_fra_rescue_brand to work with.
		pia.execute(); 
		
	}
	
	/**
	 * @Title: logic
	 * @description 逻辑代码
	 * @return void
	 */
	private void logic(){
		// Each value falls back to "" when its key is missing, so a field shows empty rather than
		// failing.
		String username = sph.getString(this, "username", "");
		
		String usertele = sph.getString(this, "usertele", "");
		
		// Final because the call listener and its dialog capture it; when it is empty the label
		// and number keep their layout text.
		final String tele = sph.getString(this, "areatele", "");
		final String city = sph.getString(this, "city", "");
		
		// Built here so the logout dialog below can use it.
		pininjection = new PinInjection(this, this);
		
		tv_nicke.setText(username);//用户昵称

		tv_tel.setText(usertele);
		// 提取服务商的电话
		if(!"".equals(tele)){
			// 服务商客户电话说明设置
			tv_personal_teleshuoming.setText(city + "客服电话：");
			// 服务商客户电话设置
			tv_personal_lftele.setText(tele);
		}
		
		// 交易记录
		rl_personal_gototrading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the transaction history with record_type 0, the same extras the outer
				// unpaid button sends.
				Intent intent = new Intent(PersonalActivity.this, 
						TransactionRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("methodlidt", "TradingHistory");
				bundle.putInt("record_type" , 0);// 从个人的交易界面进入的记录
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// 前往待付款界面
		rl_personal_notpaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this, ActionCarActivity.class);
				Bundle bundle = new Bundle();

				// typeid is passed as the string "1", not as an int.
				bundle.putString("typeid", "1");

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// 前往预约界面
		rl_personal_yuyue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this, AppointmentListActivity.class);
				Bundle bundle = new Bundle();

				// Read at click time, so whatever usercode is stored at that moment is sent.
				String usercode = sph.getString(PersonalActivity.this, "usercode", "");
				bundle.putString("usercode", usercode);
				
				
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		// 拨打联系电话
		if(!"".equals(tele)){
			// The listener is attached only when a service number is stored; with an empty
			// areatele, tapping the row does nothing.
			ll_personal_lftele.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
					builder.setMessage("是否拨打客服电话【" + tele + "】？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {


						public void onClick(DialogInterface dialog, int which) {
							// 确认后直接拨打客服电话
							Intent intent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tele));
							// ACTION_CALL places the call directly instead of opening the dialer,
							// and Android allows that only with the CALL_PHONE permission.
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.create().show();
				}
			});
		}
		
		
		// 退出登录
		ll_personal_tcdenglu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new android.app.AlertDialog.Builder(PersonalActivity.this)
				.setTitle("请确认")
				.setMessage("是否注销并退出登录？")
				.setPositiveButton("退出",new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// All logout work is handed to the PinInjection built in logic().
						pininjection.injection();
					}
				})

				.setNeutralButton("取消",new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
		
		
		
		// 外部待付款
		ll_personal_wai_dfk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three outer buttons differ only in record_type: 0, 1 and 2.
				Intent intent = new Intent(PersonalActivity.this, 
						TransactionRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("methodlidt", "TradingHistory");
				bundle.putInt("record_type" , 0);// 从个人的外部待付款界面进入的记录
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 已付款
		ll_personal_wai_yfk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this, 
						TransactionRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("methodlidt", "TradingHistory");
				bundle.putInt("record_type" , 1);// 从个人的外部已付款界面进入的记录
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// 已完成
		ll_personal_wai_ywc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this, 
						TransactionRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("methodlidt", "TradingHistory");
				bundle.putInt("record_type" , 2);// 从个人的外部已完成界面进入的记录
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
			}
		}
		// Reloads the nickname whenever PersonalSettingActivity returns, whatever its result code,
		// so a name changed there shows at once.
		if(requestCode == CARUSER_QRCODE_RESULT){
			String username = sph.getString(PersonalActivity.this, "username", "");
			tv_nicke.setText(username);//用户昵称
		}
	}
	
	public void gotoBack(View v){
		finish();
	}
	
	/**
	 * 个人信息
	 * 
	 * @param v
	 */
	public void setPersonalInfo(View v) {
		Intent intent = new Intent(this, PersonalSettingActivity.class);
		// Starting it with CARUSER_QRCODE_RESULT is what triggers the nickname reload in
		// onActivityResult.
		startActivityForResult(intent, CARUSER_QRCODE_RESULT);
	}

	public void showOrders(View v) {
		Intent intent = new Intent(this, OrdersActivity.class);
		
		startActivity(intent);
		// Unlike gotoOrders, this also closes the personal page.
		finish();
	}
	

	/**
	 * 积分
	 * 
	 * @param v
	 */
	public void gotoScore(View v) {
		Intent intent = new Intent(this, ScoreListActivity.class);
		startActivity(intent);
	}

	/**
	 * 钱包
	 * 
	 * @param v
	 */
	public void gotoWallet(View v) {
		startActivity(new Intent(this, WalletActivity.class));
	}

	/**
	 * 消息中心
	 * 
	 * @param v
	 */
	public void gotoMsgCenter(View v) {
		startActivity(new Intent(this, MsgCenterActivity.class));
	}
	/**
	 * 二维码扫描界面
	 * @param v
	 */
	public void gotoRQ(View v){
		Intent intent = new Intent(this,ScanQRcodeActivity.class);
		startActivityForResult(intent, OER_QRCODE_RESULT);
	}

	/**
	 * 我的团队
	 * 
	 * @param v
	 */
	public void gotoMYOrder(View v) {
		// 跳转到我的团队界面
		Intent intent= new Intent(this, MyTeamActivity.class);
		startActivity(intent);
	}

	/**
	 * 订单
	 * 
	 * @param v
	 */
	public void gotoOrders(View v) {
		Intent intent= new Intent(this, OrdersActivity.class);
		startActivity(intent);
	}
	
	public void editPhoto(View v){
		Intent intent = new Intent(this,EditPhotoActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置
	 * 
	 * @param v
	 */
	public void gotoSetting(View v) {
		startActivity(new Intent(this, SettingActivity.class));
	}
	/**
	 * 点击进入个人详情界面
	 * @param v
	 */
	public void gotoPersonalDetail(View v){
		startActivity(new Intent(this,PersonalCenterActivity.class));
	}
	/**
	 * 进入微信表情版页面
	 * @param v
	 */
	public void gotoWXeem(View v){
		startActivity(new Intent(this,WXeemViewActivity.class));
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through gotoBack and returns without calling super.onKeyDown, so
        // the default back handling does not run on this path.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            gotoBack(null);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
}
