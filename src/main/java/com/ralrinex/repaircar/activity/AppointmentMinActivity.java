/*
 * Lets the user book an appointment by picking items of one service, or by typing free text, and
 * then choosing a date and hour. onCreate runs screen to bind views, then loginc. loginc reads the
 * intent extras, builds list together with the parallel 0/1 flags in intlist from the jsonmin
 * array, and wires the click handlers. The book button checks the selection or text and the time,
 * builds explain, the price and datestr, and runs AppointmentSaveAsy with a pay flag that depends
 * on type. logPayPage opens PaymentMeansActivity for a result with the order's id, code and price.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.CarNum;
import cn.sharesdk.classic.ConfirmDialog;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.customview.AppointmentProjectView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.AppoitmentMinAdapter;
import com.ralrinex.repaircar.asynctask.AppointmentSaveAsy;
import com.ralrinex.repaircar.bean.AppointmentMinBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约项目页面
 * **/

public class AppointmentMinActivity extends Activity {
	private InitHandleClass ihc = new InitHandleClass();
	private int screenWidth, screenHeight;
	private LinearLayout ll_appoimin_left, ll_appoimin_quanxuan, ll_appoimin_dateloss, ll_appoimin_datexs, ll_appoimin_yuyue,
			ll_appoimin_zdy;
	private EditText et_appoimin_zdy;
	private TextView tv_appoimin_riqi, tv_appoimin_sj, tv_appoimin_title;
	private ImageView iv_appoimin_title, iv_appoin_min_qx;
	private ListView lv_appoimin_list;

	private AppoitmentMinAdapter appminadapte;

	/**
	 * list and intlist are parallel by index: intlist.get(k) is 1 when list.get(k) is selected and
	 * 0 otherwise. Both are filled together in loginc and later only changed with set, so their
	 * sizes stay equal.
	 */
	private List<AppointmentMinBean> list;
	private List<Integer> intlist;
	/**
	 * isQuanxuan is the 0/1 select-all state and also the starting flag for every item. isXZSJRQ
	 * is passed to ConfirmDialog and stays 0 in this class.
	 */
	private int logo_hui, logo_lan, isQuanxuan = 0, isXZSJRQ = 0;

	/**
	 * carnum and carbrand come from CarNum. If either is empty, booking shows a dialog instead of
	 * saving.
	 */
	private String carnum = "", carbrand = "", datestr = "", factoryid, explain = "", apptid;
	private ConfirmDialog confirmDialog;
	private CarNum carnumclass;

	private AppointmentSaveAsy appointmentsave;
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();

	private int isZDY = 0;// 是不是自定义
	private String usercode;

	public static int RETURN_ACMIN_REQUESTCODE = 116;

	/**
	 * Set only in list mode, from getExplain2's summed price.
	 */
	private float price_ZHIFU = 0f;// 需要支付的金额
	public int type = 0;// 是否是洗车检测（只有该类型需要支付）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_appointment_min);
		ihc.after(this);
		screen();
		loginc();
	}

	public void screen() {
		try {
			WindowManager wm = (WindowManager) getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			logo_hui = R.drawable.logo_hui;
			logo_lan = R.drawable.logo_lan;
			Long timestamp = Calendar.getInstance().getTimeInMillis();
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");

			// Replaced by a new instance on each booking, since an AsyncTask can be executed only
			// once.
			appointmentsave = new AppointmentSaveAsy(this);

			ll_appoimin_left = (LinearLayout) findViewById(R.id.ll_appoimin_left);
			iv_appoimin_title = (ImageView) findViewById(R.id.iv_appoimin_title);
			tv_appoimin_title = (TextView) findViewById(R.id.tv_appoimin_title);
			lv_appoimin_list = (ListView) findViewById(R.id.lv_appoimin_list);
			ll_appoimin_quanxuan = (LinearLayout) findViewById(R.id.ll_appoimin_quanxuan);
			iv_appoin_min_qx = (ImageView) findViewById(R.id.iv_appoin_min_qx);
			ll_appoimin_dateloss = (LinearLayout) findViewById(R.id.ll_appoimin_dateloss);
			ll_appoimin_datexs = (LinearLayout) findViewById(R.id.ll_appoimin_datexs);
			ll_appoimin_yuyue = (LinearLayout) findViewById(R.id.ll_appoimin_yuyue);
			ll_appoimin_zdy = (LinearLayout) findViewById(R.id.ll_appoimin_zdy);
			et_appoimin_zdy = (EditText) findViewById(R.id.et_appoimin_zdy);
			tv_appoimin_riqi = (TextView) findViewById(R.id.tv_appoimin_riqi);
			tv_appoimin_sj = (TextView) findViewById(R.id.tv_appoimin_sj);

		} catch (Exception e) {
			Log.i("yjtc", "==AppointmentMinActivity====screen===error:" + e.toString());
		}
	}

	public void loginc() {
		try {
			carnumclass = new CarNum(this, sph);

			// getExtras returns null when the intent carries no extras. The resulting exception is
			// caught and logged, and the rest of the setup is skipped.
			Bundle bundle = getIntent().getExtras();
			String maxid = bundle.getString("maxid", "");
			String title = bundle.getString("title", "");
			int imageurl_int = bundle.getInt("imageurl_int", 0);
			String jsonmin = bundle.getString("jsonmin", "");
			factoryid = bundle.getString("factoryid", "");
			apptid = bundle.getString("apptid", "");

			// Index 0 of the getCarnum array is used as the plate and index 1 as the brand.
			carnum = carnumclass.getCarnum()[0];
			carbrand = carnumclass.getCarnum()[1];

			isZDY = bundle.getInt("isZDY", 0);
			// With isZDY set to 1, the free-text box replaces the item list and the select-all
			// row.
			if (isZDY == 1) {
				ll_appoimin_zdy.setVisibility(View.VISIBLE);
				lv_appoimin_list.setVisibility(View.GONE);
				ll_appoimin_quanxuan.setVisibility(View.GONE);
			} else {
				ll_appoimin_zdy.setVisibility(View.GONE);
				lv_appoimin_list.setVisibility(View.VISIBLE);
				ll_appoimin_quanxuan.setVisibility(View.VISIBLE);
			}

			tv_appoimin_title.setText(title);
			// 0 means no image was passed, so the layout's default image stays.
			if (imageurl_int != 0)
				iv_appoimin_title.setBackgroundResource(imageurl_int);

			ll_appoimin_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoBack();
				}
			});
			ll_appoimin_dateloss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { // 选择时间日期的对话框中的任何一个视图，都需要弹窗
					clickDate();
				}
			});
			ll_appoimin_datexs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clickDate();
				}
			});

			list = new ArrayList<AppointmentMinBean>();
			intlist = new ArrayList<Integer>();

			// An empty jsonmin makes JSONArray throw, so no adapter is set. Each item needs
			// prominid, prominname, priceyuan and pricexian; a price string such as "30" parses to
			// 30.0.
			JSONArray jsonarray = new JSONArray(jsonmin);
			for (int k = 0; k < jsonarray.length(); k++) {
				AppointmentMinBean amb = new AppointmentMinBean();
				JSONObject appmin_json = jsonarray.getJSONObject(k);
				String prominname = appmin_json.getString("prominname");
				amb.setId(appmin_json.getString("prominid"));
				amb.setImageurl("");
				amb.setValue(prominname);
				amb.setYuanjia(Float.parseFloat(appmin_json.getString("priceyuan")));
				amb.setXianjia(Float.parseFloat(appmin_json.getString("pricexian")));
				list.add(amb);
				// Each flag starts from the current isQuanxuan, which is 0 during setup, so
				// nothing is selected at first.
				intlist.add(isQuanxuan);
			}

			appminadapte = new AppoitmentMinAdapter(this, list, intlist);
			lv_appoimin_list.setAdapter(appminadapte);

			ll_appoimin_quanxuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The state toggles 0 to 1 to 0. Each tap copies the new value into every flag
					// and swaps the checkbox image.
					if (isQuanxuan == 0) {
						isQuanxuan = 1;
						iv_appoin_min_qx.setBackgroundResource(logo_lan);
					} else {
						isQuanxuan = 0;
						iv_appoin_min_qx.setBackgroundResource(logo_hui);
					}
					// 子项全选
					for (int p = 0; p < intlist.size(); p++) {
						intlist.set(p, isQuanxuan);
					}
					appminadapte.notifyDataSetChanged();
				}
			});

			ll_appoimin_yuyue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int pd = 0;
					if (isZDY == 0) {
						// contains(1) autoboxes to Integer 1, so this tests whether any item is
						// selected.
						if (!intlist.contains(1)) {
							Toast.makeText(AppointmentMinActivity.this, "请至少选择一项！", Toast.LENGTH_SHORT).show();
							pd++;
						}
					} else {
						String values = et_appoimin_zdy.getText().toString();
						if ("".equals(values)) {
							Toast.makeText(AppointmentMinActivity.this, "请输入自定义的预约内容！", Toast.LENGTH_SHORT).show();
							pd++;
						}
					}

					if (pd == 0) {
						// The two labels are filled in by ConfirmDialog. While either still equals
						// the fixed text checked here, a toast is shown and nothing is saved.
						if (tv_appoimin_riqi.getText().equals("未选择日期") || tv_appoimin_sj.getText().equals("未选择时间")) {
							Toast.makeText(AppointmentMinActivity.this, "请选择预约时间！", Toast.LENGTH_SHORT).show();
						} else {
							//进行预约操作了================

							if (isZDY == 0) {
								// Each getExplain2 call recomputes the same pair, and either call
								// may set type to 1.
								explain = getExplain2()[0];
								price_ZHIFU = Float.parseFloat(getExplain2()[1]);
							} else {
								explain = et_appoimin_zdy.getText().toString();
							}
							// Uses the dialog from the last clickDate. With hour 14 the string
							// ends in " 14:00:00", so minutes and seconds are always zero.
							datestr = confirmDialog.getNianyueri() + " " + confirmDialog.getXiaoshi() + ":00:00";

							if (!"".equals(carnum) && !"".equals(carbrand)) {

								appointmentsave = new AppointmentSaveAsy(AppointmentMinActivity.this);
								// type 0 passes pay flag 0 and price 0f. Any other value passes
								// pay flag 1 and price_ZHIFU.
								if (type == 0) {// 根据type值来判断是否需要支付
									appointmentsave.initAppSave(usercode, factoryid, explain, carnum, carbrand, datestr, apptid,
											AppointmentMinActivity.this, 0, 0f);
									appointmentsave.execute();
								} else {
									appointmentsave.initAppSave(usercode, factoryid, explain, carnum, carbrand, datestr, apptid,
											AppointmentMinActivity.this, 1, price_ZHIFU);
									appointmentsave.execute();
								}
							} else {
								new AlertDialog.Builder(AppointmentMinActivity.this).setTitle("您好！").setMessage("要预约服务，请至少添加一辆爱车！")
										.setPositiveButton("确定", null).show();
							}
						}
					}
				}
			});

		} catch (Exception e) {
			Log.i("yjtc", "==AppointmentMinActivity====loginc===error:" + e.toString());
		}

	}

	/**
	 * 用来接收预约保存的接口 跳到支付页面
	 */

	public void logPayPage(String appoiid, String appoicode, float price) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The appointment code is sent both as ordernum and as exo. The list extras are null and
		// type is 1.
		bundle.putString("ordernum", appoicode); // 订单号 单个
		bundle.putString("orderid", appoiid); // 订单id 单个
		bundle.putFloat("price", price); // 总价 钱
		bundle.putString("exo", appoicode); // exo 单号
		bundle.putStringArrayList("ordercodelist", null); // 多个订单号集合
		bundle.putStringArrayList("valuesdiscoiuntlist", null);
		bundle.putStringArrayList("imagelist", null);
		bundle.putString("usercode", usercode);
		bundle.putString("sheng", "");
		bundle.putString("address", "");
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		intent.setClass(this, PaymentMeansActivity.class);
		startActivityForResult(intent, RETURN_ACMIN_REQUESTCODE);
	}

	private void clickDate() {
		// A new dialog is made on each tap and given the two labels, which it fills with the
		// chosen date and hour.
		confirmDialog = new ConfirmDialog(this, isXZSJRQ, tv_appoimin_riqi, tv_appoimin_sj, 0);
		confirmDialog.show();
		confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				confirmDialog.dismiss();
			}

			@Override
			public void doCancel() {
				confirmDialog.dismiss();
			}
		});
	}

	// ====构造一个数组======第一个值为所选项目的说明，第二个值为需要进行支付的总金额======
	private String[] getExplain2() {
		// zj joins selected names with "*". priceSum sums their xianjia prices as floats.
		String zj = "";
		float priceSum = 0;
		for (int g = 0; g < intlist.size(); g++) {
			if (intlist.get(g) == 1) {
				if ("".equals(zj)) {
					zj += list.get(g).getValue();
					priceSum +=  list.get(g).getXianjia();
				}else {
					zj += "*" + list.get(g).getValue();
					priceSum +=  list.get(g).getXianjia();
				}
				// type becomes 1 when a selected item's name equals
				// AppointmentProjectView.xichejianbie. This method never sets it back to 0.
				if (AppointmentProjectView.xichejianbie.equals(list.get(g).getValue())) {
					type = 1;
				}
			}
			// Logs every item, selected or not.
			Log.i("yjtc", "==AppointmentSaveAsy====getExplain2:" + list.get(g).getValue());
		}

		String[] fahu = new String[] { "", "" };
		fahu[0] = zj;
		// The float is turned into text. For example, selected prices 30.0 and 20.5 give "50.5",
		// and names A and B give "A*B".
		fahu[1] = priceSum + "";

		return fahu;
	}

	public void gotoBack() {
		this.finish();
		// The exit animation is applied right after finish.
		overridePendingTransition(0, R.anim.base_slide_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through gotoBack, so it uses the same exit animation as the
			// on-screen back control.
			gotoBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
