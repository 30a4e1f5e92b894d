/*
 * Shows one inspection point's details, built from a JSON string and a distance passed in the
 * starting intent, and lets the user call it, open its linked view or book an inspection. onCreate
 * first binds the views and the star drawables in screen(), then loginc() parses the bean, fills
 * the text, draws the star rating, wires the click handlers and starts an async load for the
 * factory id. That order is needed because loginc reads views and the star list that screen()
 * sets. Booking re-reads the stored user code on each tap: users without one go to the login
 * screen, and the rest go through clickDate to a confirm dialog that carries a prepared save task.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.classic.CarNum;
import cn.sharesdk.classic.ConfirmDialog;
import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.customview.AppointmentProjectView;
import com.ralrinex.customview.AppointmentView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.asynctask.AppointmentSaveAsy;
import com.ralrinex.repaircar.asynctask.FactoryAppointmentMaxAsy;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测点 详情Activity
 */
public class TestingViewActivity extends Activity {

	/**
	 * Its before() and after() calls bracket setContentView in onCreate, so one call runs before
	 * the layout exists and the other after.
	 */
	private InitHandleClass initHelper = new InitHandleClass();

	private TextView tv_testingview_carnum, tv_testingview_jsnl,
			tv_testingview_pjrenshu, tv_testingview_shu,
			tv_testingview_dmhj;// 交易单数、技术能力、评价人数、检测点名

	private ImageView iv_testingview_tele_img, iv_testingview_testing_brand,
			iv_testingview_xing1, iv_testingview_xing2, iv_testingview_xing3,
			iv_testingview_xing4, iv_testingview_xing5;

	private RelativeLayout ll_testingview_fggg;

	private LinearLayout ll_tesingview_isbaozhengjin;// 是否缴纳保证金

	/**
	 * Drawable ids for star_0 to star_10, set in screen(); setStarRating uses xing0 for a whole
	 * star and xing10 for an empty one.
	 */
	private int xing0, xing1, xing2, xing3, xing4, xing5, xing6, xing7, xing8,
			xing9, xing10;// 评分 分数显示类型 的变量

	private TextView tv_testingview_opentime, tv_testingview_yueju_int,
			tv_testingview_testing_text, tv_testingview_total,
			tv_testingview_fwtd;// 营业时间、距离、总分描述、总分、服务态度

	private LinearLayout ll_testing_dian,ll_testingview_wxnm;

	private ImageButton ib_testingview_tuichu;// 推出按钮

	private int screenWidth;
	private int screenHeight;

	private String usercode;

	private AppointmentSaveAsy appointmentsave;// 立即预约保存 异步

	private CarNum carnumclass;

	private ConfirmDialog confirmDialog;

	private AppointmentView appointmentView = new AppointmentView();

	private FactoryBean factorybean;

	private FrameLayout fl_testing_dian_all;

	/**
	 * Never changed from 0 here; it is handed as-is to the ConfirmDialog constructor in clickDate.
	 */
	private int isXZSJRQ = 0;

	/**
	 * Index i holds star_(10 - i), so the index is the filled tenths of a partial star: index 0 is
	 * star_10 (drawn like an empty star) and index 10 is star_0 (drawn like a full one).
	 */
	private List<Integer> xs_list = new ArrayList<Integer>();// 评分小数点的图片排列成的集合

	private AppointmentProjectView appointmentProjectView;

	private ImageLoaderSketch imageLoaderSketch;

	private DecimalFormat distanceFormat = new DecimalFormat("###.0");// 距离单位显示小数点保留一位的Format

	private SharedPreferencesHelper sharedPrefsHelper = new SharedPreferencesHelper();

	/**
	 * Sent as the app id argument of initAppSave on every booking.
	 */
	private String appid = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initHelper.before(this);
		setContentView(R.layout.activity_testing_view);
		initHelper.after(this);

		// screen() must run first: loginc uses the bound views and xs_list.
		screen();
		loginc();
	}

	/**
	 * 分辨率处理
	 */
	public void screen() {
		try {
			WindowManager wm = getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			ll_testingview_fggg = (RelativeLayout) this
					.findViewById(R.id.ll_testingview_fggg);
			iv_testingview_testing_brand = (ImageView) this
					.findViewById(R.id.iv_testingview_testing_brand);
			tv_testingview_testing_text = (TextView) this
					.findViewById(R.id.tv_testingview_testing_text);
			tv_testingview_yueju_int = (TextView) this
					.findViewById(R.id.tv_testingview_yueju_int);
			ib_testingview_tuichu = (ImageButton) this
					.findViewById(R.id.ib_testingview_tuichu);

			ll_tesingview_isbaozhengjin = (LinearLayout) findViewById(R.id.ll_tesingview_isbaozhengjin);
			ll_testingview_wxnm = (LinearLayout) findViewById(R.id.ll_testingview_wxnm);

			tv_testingview_shu = (TextView) this
					.findViewById(R.id.tv_testingview_shu);
			tv_testingview_opentime = (TextView) this
					.findViewById(R.id.tv_testingview_opentime);

			tv_testingview_carnum = (TextView) this
					.findViewById(R.id.tv_testingview_carnum);
			tv_testingview_pjrenshu = (TextView) this
					.findViewById(R.id.tv_testingview_pjrenshu);
			tv_testingview_total = (TextView) this
					.findViewById(R.id.tv_testingview_total);

			iv_testingview_xing1 = (ImageView) this
					.findViewById(R.id.iv_testingview_xing1);
			iv_testingview_xing2 = (ImageView) this
					.findViewById(R.id.iv_testingview_xing2);
			iv_testingview_xing3 = (ImageView) this
					.findViewById(R.id.iv_testingview_xing3);
			iv_testingview_xing4 = (ImageView) this
					.findViewById(R.id.iv_testingview_xing4);
			iv_testingview_xing5 = (ImageView) this
					.findViewById(R.id.iv_testingview_xing5);

			tv_testingview_fwtd = (TextView) this
					.findViewById(R.id.tv_testingview_fwtd);
			tv_testingview_jsnl = (TextView) this
					.findViewById(R.id.tv_testingview_jsnl);

			tv_testingview_dmhj = (TextView) this
					.findViewById(R.id.tv_testingview_dmhj);
			iv_testingview_tele_img = (ImageView) this
					.findViewById(R.id.iv_testingview_tele_img);
			fl_testing_dian_all = (FrameLayout) findViewById(R.id.fl_testing_dian_all);
			// Integer arithmetic, left to right; for a 1080-pixel-wide screen: 1080 / 4 = 270, * 5
			// = 1350, / 6 = 225.
			fl_testing_dian_all.getLayoutParams().width = screenWidth / 4 * 5 / 6;

		
			xing0 = R.drawable.star_0;
			xing1 = R.drawable.star_1;
			xing2 = R.drawable.star_2;
			xing3 = R.drawable.star_3;
			xing4 = R.drawable.star_4;
			xing5 = R.drawable.star_5;

			xing6 = R.drawable.star_6;
			xing7 = R.drawable.star_7;
			xing8 = R.drawable.star_8;
			xing9 = R.drawable.star_9;
			xing10 = R.drawable.star_10;

			// 10,9,8,7,6,5,4,3,2,1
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

			// 0
			xs_list.add(xing0);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void loginc() {

		try {
			appointmentsave = new AppointmentSaveAsy(this);
			// A missing value comes back as "", which the booking click treats as not logged in.
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");
			
			carnumclass = new CarNum(this,sharedPrefsHelper);

			// If the intent carries no extras this is null, and the exception is caught at the end
			// of loginc, so nothing after this line gets set up.
			Bundle extras = getIntent().getExtras();
			String factory_bean_json = extras.getString("factory_bean_json", "");
			// getInt gives 0 when the key is absent, and the distance block below treats 0 as no
			// distance to show.
			int yueju = extras.getInt("yueju");
			
			factorybean = appointmentView.setJson(factory_bean_json);

			if ("1".equals(factorybean.getIsFK())) {
				ll_tesingview_isbaozhengjin.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the deposit area keeps its space in the layout.
				ll_tesingview_isbaozhengjin.setVisibility(View.INVISIBLE);
			}

			tv_testingview_total.setText(factorybean.getScore());// 总分数

			if (factorybean.getEvaluateInteger() != null
					&& !"".equals(factorybean.getEvaluateInteger())) {
				// 评价 总数
				String renshu = factorybean.getEvaluateInteger();
			}
			// For example, a count of 12 shows as "12单".
			tv_testingview_carnum.setText(factorybean.getCount() + "单");

			// A score that is null or not numeric leaves the stars as laid out, and the rest of
			// the screen is still set up.
			try {
				float count = Float.parseFloat(factorybean.getScore());// 总分数

				// A negative score gives a negative list index in setStarRating; that
				// IndexOutOfBoundsException is also a RuntimeException and is caught here.
				setStarRating(count);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			tv_testingview_shu.setText(factorybean.getName());// 检测点名字
			
			
			// Opening time and closing time joined by "-".
			tv_testingview_opentime.setText(
					factorybean.getOpentime() + "-" + factorybean.getBusinesstime());

			if (yueju != 0) {
				// Under 1000 the value shows as whole metres, for example 640 gives "640米".
				if (yueju < 1000) {
					// 显示 米
					tv_testingview_yueju_int.setText(yueju + "米");
				} else {
					// Integer division drops everything below 100 m: 2345 gives 23, and 23 * 0.1
					// formats as "2.3公里"; 1999 gives "1.9公里", so the value is cut down, not
					// rounded.
					int hundreds = yueju / 100;
					tv_testingview_yueju_int.setText( distanceFormat.format(hundreds * 0.1) + "公里");
				}
			}

			ib_testingview_tuichu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TestingViewActivity.this.finish();
				}
			});

			
			ll_testingview_wxnm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// A new task is built on every tap, with the factory id, 0 and the tapped
					// layout.
					FactoryIDFindAsy fidasy = new FactoryIDFindAsy(TestingViewActivity.this, factorybean.getId(), 0, ll_testingview_wxnm, TestingViewActivity.this);
					
					fidasy.execute();
					
				}
			});
	
		
			iv_testingview_tele_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The neutral button's listener is empty, so "取消" only closes the dialog.
					new AlertDialog.Builder(TestingViewActivity.this)
							.setTitle("请确认")
							.setMessage("是否拨打商家电话？")
							.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// ACTION_CALL places the call straight away, without
											// opening the dialer; on Android this needs the
											// CALL_PHONE permission.
											Intent intent = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:"
															+ factorybean
																	.getTel()));
											startActivity(intent);

										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();

				}
			});

			fl_testing_dian_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Read again on every tap, so a login made after this screen opened is seen
					// here.
					usercode = SharedPreferencesHelper.getString(TestingViewActivity.this,
							"usercode", "");
					if (usercode.equals("") || usercode == null) {

						RepairCarApplication.getInstance().jump_class = null;

						Intent intent = new Intent();
						intent.setClass(TestingViewActivity.this,
								com.ralrinex.repaircar.activity.LoginActivity.class);
						startActivity(intent);

					} else {

						clickDate();
					}
					
				}
			});


			// Receives the usercode read when the screen was created, not the one read again on
			// later taps.
			FactoryAppointmentMaxAsy fama = new FactoryAppointmentMaxAsy(this,
					this, screenWidth, screenHeight, factorybean.getId(),
					factorybean.getWeburl(), usercode, null,
					tv_testingview_fwtd, tv_testingview_jsnl,
					tv_testingview_dmhj, tv_testingview_pjrenshu,
					ll_testingview_fggg);
			fama.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置星星的分数
	 * 
	 * @param count
	 */
	private void setStarRating(float count) {

		Log.i("yjtc", "==FactoryViewActivity==================count:" + count);
	

		// Each branch covers one star: whole stars before it get xing0, the star holding the
		// fraction gets xs_list[tenths], and stars after it get xing10.
		if (count <= 1.0F) {

			// For 0.7, sd = 7 and the first star gets star_3; for exactly 1.0, sd = 10 gives
			// star_0, a full first star.
			int sd = (int) (count * 10);
			int xs = xs_list.get(sd);
	
			
			iv_testingview_xing1.setBackgroundResource(xs);

			// 剩余 4星
			iv_testingview_xing2.setBackgroundResource(xing10);
			iv_testingview_xing3.setBackgroundResource(xing10);
			iv_testingview_xing4.setBackgroundResource(xing10);
			iv_testingview_xing5.setBackgroundResource(xing10);
		} else if (count > 1.0F && count <= 2.0F) {
			// 剩余 0.1 -0.9
			int sd = (int) ((count - 1.0F) * 10.0F);
			// For 1.5, sd = (int)(0.5 * 10) = 5, so the second star gets xs_list.get(5), which is
			// star_5.
			int xs = xs_list.get(sd);
	

			// 1星
			iv_testingview_xing1.setBackgroundResource(xing0);
			iv_testingview_xing2.setBackgroundResource(xs);
			iv_testingview_xing3.setBackgroundResource(xing10);
			iv_testingview_xing4.setBackgroundResource(xing10);
			iv_testingview_xing5.setBackgroundResource(xing10);
		} else if (count > 2.0F && count <= 3.0F) {
			// 剩余 0.1 -0.9
			int sd = (int) ((count - 2.0F) * 10.0F);
			int xs = xs_list.get(sd);
	

		
			iv_testingview_xing1.setBackgroundResource(xing0);
			iv_testingview_xing2.setBackgroundResource(xing0);
			iv_testingview_xing3.setBackgroundResource(xs);
			iv_testingview_xing4.setBackgroundResource(xing10);
			iv_testingview_xing5.setBackgroundResource(xing10);
		} else if (count > 3.0F && count <= 4.0F) {
			// 剩余 0.1 -0.9
			int sd = (int) ((count - 3.0F) * 10.0F);
			int xs = xs_list.get(sd);
	

			// 3星
			iv_testingview_xing1.setBackgroundResource(xing0);
			iv_testingview_xing2.setBackgroundResource(xing0);
			iv_testingview_xing3.setBackgroundResource(xing0);
			iv_testingview_xing4.setBackgroundResource(xs);
			iv_testingview_xing5.setBackgroundResource(xing10);
		} else if (count > 4.0F && count < 5.0F) {
			// 剩余 0.1 -0.9
			int sd = (int) ((count - 4.0F) * 10.0F);
			// The upper bound is strict, so 5.0 falls to the else branch; for 4.3, sd = 3 and the
			// fifth star gets star_7.
			int xs = xs_list.get(sd);
	

			// 4星
			iv_testingview_xing1.setBackgroundResource(xing0);
			iv_testingview_xing2.setBackgroundResource(xing0);
			iv_testingview_xing3.setBackgroundResource(xing0);
			iv_testingview_xing4.setBackgroundResource(xing0);
			iv_testingview_xing5.setBackgroundResource(xs);
		} else {
			// 满5星
			iv_testingview_xing1.setBackgroundResource(xing0);
			iv_testingview_xing2.setBackgroundResource(xing0);
			iv_testingview_xing3.setBackgroundResource(xing0);
			iv_testingview_xing4.setBackgroundResource(xing0);
			iv_testingview_xing5.setBackgroundResource(xing0);
		}

	}

	/**
	 * 点击预约：有爱车时弹出预约确认框，否则提示添加爱车
	 */

	private void clickDate() {

		// getCarnum() is called once per element; element 0 is the car number and element 1 is the
		// brand.
		String carnum = carnumclass.getCarnum()[0];
		String carbrand = carnumclass.getCarnum()[1];

		if (!"".equals(carnum) && !"".equals(carbrand)) {

			// A fresh save task is built on each tap, with the user code that the click handler
			// just re-read.
			appointmentsave = new AppointmentSaveAsy(this);
			appointmentsave.initAppSave(usercode, factorybean.getId(), "预约检测",
					carnum, carbrand, null, appid, null, 0, 0.0F);


			confirmDialog = new ConfirmDialog(this, isXZSJRQ, null, null, 1);
			confirmDialog.getAppointmentSaveAsy(appointmentsave);
			confirmDialog.show();
			confirmDialog
					.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

						// Both callbacks only close the dialog; the save task was handed to the
						// dialog through getAppointmentSaveAsy before show().
						@Override
						public void doConfirm() {
							confirmDialog.dismiss();
						}

						@Override
						public void doCancel() {
							confirmDialog.dismiss();
						}
					});
		} else {
			// Shown when either the car number or the brand is empty.
			new AlertDialog.Builder(this).setTitle("您好！")
					.setMessage("要预约服务，请至少添加一辆爱车！")
					.setPositiveButton("确定", null).show();
		}

	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
