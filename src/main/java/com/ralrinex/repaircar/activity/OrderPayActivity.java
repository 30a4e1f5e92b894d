/*
 * Builds the checkout screen that sits between a shopping cart and payment. It parses cart lines
 * passed as "~"-separated strings in the intent into Discount beans and totals the goods price,
 * points and shipping. It either requests a new order number or shows one passed in. The user
 * picks one of up to three fulfilment modes enabled by extras: service at a repair shop, pickup at
 * a station, or express delivery. The field type drives every later step: which panel is visible,
 * the summary line, the totals, which selection the pay button checks, and the order-type code
 * sent before opening the payment screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.ConfirmDialog;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.adapter.OrderAdapter;
import com.ralrinex.repaircar.asynctask.OrderNumberAsy;
import com.ralrinex.repaircar.asynctask.UpdateOrdeTypeAsy;
import com.ralrinex.repaircar.bean.Discount;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Most state lives in fields that the click listeners set up in logic() and onActivityResult()
 * read and change, so the order of those steps matters.
 */
public class OrderPayActivity extends Activity {
	private OrderAdapter orderadapter;
	/**
	 * before() and after() run around setContentView in onCreate, so this instance must exist
	 * before the layout is inflated.
	 */
	private InitHandleClass ihc = new InitHandleClass();

	private ListView lv_order_pay_jok_list;
	private LinearLayout ll_order_pay_jok_as, ll_order_pay_jlordernum;
	private TextView order_pay_act_zf, tv_order_pay_num;
	private ImageView iv_problenuser_brand;

	private LinearLayout ll_orderpay_youji_address;
	/**
	 * Request codes for the child pickers: repair shop (131), pickup station (132) and mailing
	 * address (133); onActivityResult branches on them.
	 */
	public static final int ADDESS_RESULT_FWD = 131;
	public static final int ADDESS_RESULT_ZTH = 132;
	public static final int ADDESS_RESULT_YJ = 133;

	/**
	 * Comma-joined ids of all cart lines, for example "a,b" for two lines, built in logic() and
	 * sent with the order-number request.
	 */
	private String shopcarcode = "";
	/**
	 * Id of the chosen mailing address; it stays empty until ChoiceAddressActivity returns one,
	 * and express checkout is blocked while it is empty.
	 */
	private String addressid = "";
	private int screenWidth, screenHeight;
	private int yuanjiao_lan_1, yuanjiao_hui_8;

	private LinearLayout ll_order_pay_zhifu;

	private TextView tv_order_pay_zongjia, tv_order_pay_jifen;

	public List<Discount> discountlist;
	private String nianyueri;
	private String xzdate_new;
	private int xiaoshi;
	/**
	 * Counts how many times a date picker row was tapped; both the service and pickup rows add to
	 * this one field.
	 */
	private int isGaiDate = 0;

	private int isGaiDateZQ = 0;

	private String nianyueriZQ;
	private int xiaoshiZQ;
	private ConfirmDialog confirmDialog;// 特注----为了用户选择时间方便所用。
	private ConfirmDialog confirmDialogZQ;
	private TextView tv_communition_tag, tv_communition_datetime;
	private TextView tv_pickup_position, tv_pickup_tag, tv_pickup_datetime; // 自取站点的时间，位置等信息
	private TextView tv_express_address, tv_express_qxzshdz, tv_express_nametele;

	public double j_latitude = 0;
	public double j_longitude = 0;
	public String sheng = "";
	public String shi = "";
	public String address = "";
	private TextView tv_order_pay_position, tv_pickup_factoryname;

	private LinearLayout ll_order_pay_communition, ll_order_pay_pickup, ll_express_pickup, ll_order_pay_date,
			ll_order_pay_factory, ll_pickup_date, ll_order_pay_position, ll_pickup_factory, ll_order_pay_quxiao; // 到店服务时间选择part.

	private LinearLayout iv_orderpay_but_ffdd, iv_orderpay_but_zdzt, iv_orderpay_but_tckd;// 服务方式选择部分
	private int hui_color = R.color.dahui;
	private String factoryid;
	private String factoryname_address;
	private String ztname_address; // 自提---选择的站点。
	private String factoryid_address = ""; // 服务---选择的修理厂。
	private String ztid_address = ""; // 自提---选择的站点。
	private TextView tv_order_pay_factoryname, tv_pickup_ztzdname, tv_communition_qxzfwd, tv_orderpay_dishuoming, // 说明。
			tv_orderpay_youji_price, tv_orderpay_youji_youfei;
	private ArrayList<String> ordercodelist;
	/**
	 * Current fulfilment mode: 0 repair shop, 1 station pickup, 2 express. The start value 3
	 * matches none of these until ddfwXS, zdztXS or tckdXS runs.
	 */
	private int type = 3;
	/**
	 * Order-type code sent to UpdateOrdeTypeAsy; the pay handler maps type 0 to "5", 1 to "2" and
	 * 2 to "1".
	 */
	private String mtype = "5";// 订单类型
	private String wid = "";
	private String youji_address = "";
	private String usercode;

	private OrderNumberAsy onasy;
	private String ordercode_alt;
	private String orderid_alt;

	private ArrayList<String> imagelist;
	/**
	 * Request code for PaymentMeansActivity; any result for it closes this screen through
	 * tuichu().
	 */
	public static final int RETURN_PAY_REQUESTCODE = 860;
	/**
	 * Raw cart lines from the extra "valuesdiscoiuntlist"; they are passed on unchanged to the
	 * payment screen.
	 */
	public ArrayList<String> isJiesuanValues; // 订单生成动态传递的参数
	private int hong_color = R.color.zihongl;
	/**
	 * Shipping summed over cart lines that have a freight value; only the express mode adds it to
	 * the total.
	 */
	private float total_yunfei = 0;
	/**
	 * Sum of price times quantity over all cart lines, each unit price first rounded to cents by
	 * Sjine.
	 */
	private float goodsprice = 0;

	/**
	 * Set from field 8 of each cart line, so after parsing it holds the last line's value. It is
	 * the wid passed to OrderNumberAsy.
	 */
	private String sp_wid = "";
	private String sp_xlc = "";
	private String sp_zt = "";
	private String sp_tc = "";

	/**
	 * Sent as a fixed argument to UpdateOrdeTypeAsy on every payment.
	 */
	private String pc = "3";
	private int isYunfei;
	/**
	 * Request code for the map picker, and the result code that map screen must return for its
	 * coordinates to be used.
	 */
	public static final int ADDESS_WDWZ = 0xe9;// 233
	public static final int ADDESS_WDWZ_RETURN = 243;

	/**
	 * The helper's before/after calls bracket the layout inflation. screen() must run before
	 * logic(), because logic() uses the views that screen() looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_order_pay);
		ihc.after(this);

		screen();
		logic();
	}

	/**
	 * Locale.US forces "." as the decimal mark. The pay handler reads the total back with
	 * Float.parseFloat, so a comma would make that parse fail.
	 */
	private DecimalFormat decimalFormat_zj = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

	/**
	 * Caches the screen size, which OrderAdapter receives as its width. It also stores the two
	 * background drawables used for selected and unselected mode buttons and looks up every view
	 * the activity uses. Any exception is only printed, which would leave later view fields null.
	 */
	private void screen() {
		try {
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			yuanjiao_lan_1 = R.drawable.yuanjiao_lan_1;
			yuanjiao_hui_8 = R.drawable.yuanjiao_hui_8;

			lv_order_pay_jok_list = (ListView) findViewById(R.id.lv_order_pay_jok_list);
			ll_order_pay_jok_as = (LinearLayout) findViewById(R.id.ll_order_pay_jok_as);
			ll_order_pay_jlordernum = (LinearLayout) findViewById(R.id.ll_order_pay_jlordernum);

			iv_problenuser_brand = (ImageView) findViewById(R.id.iv_problenuser_brand);
			order_pay_act_zf = (TextView) findViewById(R.id.order_pay_act_zf);
			tv_order_pay_num = (TextView) findViewById(R.id.tv_order_pay_num);
			ll_order_pay_zhifu = (LinearLayout) findViewById(R.id.ll_order_pay_zhifu);

			tv_order_pay_zongjia = (TextView) findViewById(R.id.tv_order_pay_zongjia);
			tv_order_pay_jifen = (TextView) findViewById(R.id.tv_order_pay_jifen);

			ll_order_pay_factory = (LinearLayout) findViewById(R.id.ll_order_pay_factory);
			tv_order_pay_factoryname = (TextView) findViewById(R.id.tv_order_pay_factoryname);

			ll_order_pay_date = (LinearLayout) findViewById(R.id.ll_order_pay_date);
			tv_communition_tag = (TextView) findViewById(R.id.tv_communition_tag);
			tv_communition_datetime = (TextView) findViewById(R.id.tv_communition_datetime);

			tv_pickup_position = (TextView) findViewById(R.id.tv_pickup_position);
			tv_pickup_factoryname = (TextView) findViewById(R.id.tv_pickup_factoryname);
			tv_pickup_tag = (TextView) findViewById(R.id.tv_pickup_tag);
			tv_pickup_datetime = (TextView) findViewById(R.id.tv_pickup_datetime);

			tv_express_address = (TextView) findViewById(R.id.tv_express_address);
			tv_express_qxzshdz = (TextView) findViewById(R.id.tv_express_qxzshdz);
			tv_express_nametele = (TextView) findViewById(R.id.tv_express_nametele);

			iv_orderpay_but_ffdd = (LinearLayout) findViewById(R.id.iv_orderpay_but_ffdd);
			iv_orderpay_but_zdzt = (LinearLayout) findViewById(R.id.iv_orderpay_but_zdzt);
			iv_orderpay_but_tckd = (LinearLayout) findViewById(R.id.iv_orderpay_but_tckd);

			ll_order_pay_communition = (LinearLayout) findViewById(R.id.ll_order_pay_communition);
			ll_order_pay_pickup = (LinearLayout) findViewById(R.id.ll_order_pay_pickup);
			ll_express_pickup = (LinearLayout) findViewById(R.id.ll_express_pickup);

			ll_orderpay_youji_address = (LinearLayout) findViewById(R.id.ll_orderpay_youji_address);

			ll_pickup_date = (LinearLayout) findViewById(R.id.ll_pickup_date);
			ll_order_pay_position = (LinearLayout) findViewById(R.id.ll_order_pay_position);
			tv_order_pay_position = (TextView) findViewById(R.id.tv_order_pay_position);
			ll_pickup_factory = (LinearLayout) findViewById(R.id.ll_pickup_factory);

			tv_communition_qxzfwd = (TextView) findViewById(R.id.tv_communition_qxzfwd);

			tv_pickup_ztzdname = (TextView) findViewById(R.id.tv_pickup_ztzdname);

			tv_orderpay_youji_price = (TextView) findViewById(R.id.tv_orderpay_youji_price);
			tv_orderpay_youji_youfei = (TextView) findViewById(R.id.tv_orderpay_youji_youfei);
			tv_orderpay_dishuoming = (TextView) findViewById(R.id.tv_orderpay_dishuoming);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int count_qq_jwd = 0;

	/**
	 * Reads the session values and the intent extras, fills the list and totals, starts or skips
	 * the order-number request, and wires every click handler. All of this sits in one try block,
	 * so an exception part way through stops the later listeners from being registered.
	 */
	private void logic() {
		// usercode falls back to an empty string and wid falls back to "1" when the preferences
		// hold no value.
		usercode = SharedPreferencesHelper.getString(this, "usercode", "");
		wid = SharedPreferencesHelper.getString(this, "wid", "1");

		ordercodelist = new ArrayList<String>();
		imagelist = new ArrayList<String>();

		// Copies the app-wide location into the fields and into both position labels, so the
		// picker requests below start from the current location.
		riDW();

		iv_problenuser_brand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		try {

			// getExtras() returns null when the intent has no extras; the next line would then
			// throw and be caught by the outer catch.
			Bundle bundle = this.getIntent().getExtras();
			// A missing "yunfei" extra reads as 0.
			isYunfei = bundle.getInt("yunfei");
			ordercode_alt = bundle.getString("ordercode_alt", "");
			orderid_alt = bundle.getString("orderid_alt", "");
			isJiesuanValues = bundle.getStringArrayList("valuesdiscoiuntlist");

			// The three mode flags arrive as strings such as "true" and default to "false". A
			// missing extra therefore disables that mode.
			sp_xlc = bundle.getString("orderid_xlc", "false");
			sp_zt = bundle.getString("orderid_zt", "false");
			sp_tc = bundle.getString("orderid_tc", "false");

			// Sets default dates (tomorrow) and hours (the current hour) for both modes first, so
			// the extras read next can override the service values.
			dangqianDate();
			factoryid = factoryid_address = bundle.getString("factoryid", "");
			factoryname_address = bundle.getString("factoryname", "");
			tv_order_pay_factoryname.setText(factoryname_address);
			// The current field value is the fallback, so when the caller sends no date the
			// default from dangqianDate stays.
			nianyueri = bundle.getString("nianyueri", nianyueri);
			xiaoshi = bundle.getInt("xiaoshi", xiaoshi);
			tv_communition_tag.setText(nianyueri);
			// Shows a one-hour window; for example, hour 9 displays "9:00:00至10:00:00".
			tv_communition_datetime.setText(xiaoshi + ":00:00" + "至" + (xiaoshi + 1) + ":00:00");

			int jifen = 0;
			// Only when cart lines were passed are the list, totals and order number set up;
			// otherwise the list stays empty and onasy is never created.
			if (isJiesuanValues != null && !"".equals(isJiesuanValues)) {
				discountlist = new ArrayList<Discount>();
				for (int k = 0; k < isJiesuanValues.size(); k++) {
					Log.i("yjtc", "--OrderPayActivity-------isJiesuanValues:" + isJiesuanValues.get(k));
					// The limit -1 keeps trailing empty fields, so a line with an empty last field
					// still splits into all its slots. Indexes 0 to 13 are read, so a line with
					// fewer than 14 fields throws and stops logic().
					String[] values = isJiesuanValues.get(k).split("~", -1);
					Discount discountAse = new Discount();
					discountAse.setId(values[0]);
					discountAse.setDiscount_name(values[1]);
					discountAse.setExplain(values[2]);
					discountAse.setThumbnail_image(values[3]);
					imagelist.add(values[3]);
					int count_dis = Integer.parseInt(values[4]);
					discountAse.setDiscount_count(count_dis);
					discountAse.setDiscount_price(Float.parseFloat(values[5]));
					discountAse.setDiscount_Integral(Integer.parseInt(values[6]));
					discountAse.setDiscount_code(values[7]);

					// Field 5 is the unit price and field 4 the quantity. For example, price 3.456
					// with quantity 2 rounds to 3.46 and adds about 6.92 to goodsprice.
					goodsprice += Sjine(Double.parseDouble(values[5]), Integer.parseInt(values[4]));
					// Points are the per-unit points (field 6) times the quantity, with no
					// rounding.
					jifen += Integer.parseInt(values[6]) * Integer.parseInt(values[4]);
					discountAse.setWid(values[8]);
					sp_wid = values[8];
					discountAse.setXlc(values[9]);
					discountAse.setZt(values[10]);
					discountAse.setTc(values[11]);
					discountAse.setYunfei(values[12]);
					discountAse.setSumyufei(values[13]);
					discountlist.add(discountAse);
					// Separators go only between ids, so there is no trailing comma.
					shopcarcode += values[0];
					if (k < isJiesuanValues.size() - 1) {
						shopcarcode += ",";
					}
					// Shipping is counted only when field 12 is non-empty; field 13 must then
					// parse as a number as well.
					if (!"".equals(values[12])) {
						float yufei_f = Float.parseFloat(values[12]);
						float sumyufei_f = Float.parseFloat(values[13]);
						// The first unit costs field 12 and each extra unit costs field 13. For
						// quantity 3 with 10 and 4 that gives 10 + 2 × 4 = 18, and quantity 0 adds
						// nothing.
						if (count_dis == 1) {
							total_yunfei += yufei_f;
						} else if (count_dis > 1) {
							total_yunfei += (count_dis - 1) * sumyufei_f + yufei_f;
						}
					}
				}

				orderadapter = new OrderAdapter(this, discountlist, screenWidth);
				lv_order_pay_jok_list.setAdapter(orderadapter);
				tv_order_pay_zongjia.setText("" + goodsprice);
				tv_order_pay_jifen.setText("积分：" + jifen);
				// With no order code passed in, a new order number is requested in the background;
				// OrderNumberAsy gets the summary view so it can show the number. Otherwise the
				// given code is shown directly.
				if (ordercode_alt == null || "".equals(ordercode_alt)) {
					xzdate_new = "" + nianyueri + " " + xiaoshi + ":00:00";
					onasy = new OrderNumberAsy(OrderPayActivity.this, usercode, sp_wid, shopcarcode, factoryid, xzdate_new, shi,
							tv_order_pay_num);
					onasy.execute();
				} else {
					tv_order_pay_num.setText("订单号：" + ordercode_alt);
				}
			}

			// Creates and shows the service-time picker, which writes into the service date and
			// hour labels. It then copies the dialog's current date and hour into the service
			// fields.
			ll_order_pay_date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickDate();
					nianyueri = confirmDialog.getNianyueri();
					xiaoshi = confirmDialog.getXiaoshi();
					isGaiDate++;
				}
			});

			// Same as the service picker but for the pickup date and hour fields; it adds to the
			// same isGaiDate counter.
			ll_pickup_date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickDateZQ();
					nianyueriZQ = confirmDialogZQ.getNianyueri();
					xiaoshiZQ = confirmDialogZQ.getXiaoshi();
					isGaiDate++;
				}
			});

			// An empty flag string counts as false, and so does any text other than "true" (case
			// ignored).
			boolean page_xlc = false;
			if (!"".equals(sp_xlc)) {
				page_xlc = Boolean.parseBoolean(sp_xlc); // 送达到修理厂
			}
			boolean page_zt = false;
			if (!"".equals(sp_zt)) {
				page_zt = Boolean.parseBoolean(sp_zt); // 站点自取
			}
			boolean page_tc = false;
			if (!"".equals(sp_tc)) {
				page_tc = Boolean.parseBoolean(sp_tc); // 物流寄件
			}
			Log.i("yjtc", "--OrderPayActivity-------page_xlc:" + page_xlc + "--page_zt:" + page_zt + "--page_tc:" + page_tc);

			// The first enabled mode, in the order shop, station, express, becomes the initial
			// selection and sets type.
			if (page_xlc) {
				ll_order_pay_position.setVisibility(View.VISIBLE);
				ddfwXS();
			} else if (page_zt) {
				ll_order_pay_pickup.setVisibility(View.VISIBLE);
				zdztXS();
			} else if (page_tc) {
				ll_express_pickup.setVisibility(View.VISIBLE);
				tckdXS();
			}

			// Each mode button is shown and given a handler only when its mode is enabled.
			// Disabled buttons stay INVISIBLE, so they keep their space in the layout.
			if (page_xlc) {// 到店服务
				iv_orderpay_but_ffdd.setVisibility(View.VISIBLE);
				iv_orderpay_but_ffdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ddfwXS();
					}

				});
			} else {
				iv_orderpay_but_ffdd.setVisibility(View.INVISIBLE);
			}

			if (page_zt) {// 站点自提
				iv_orderpay_but_zdzt.setVisibility(View.VISIBLE);
				iv_orderpay_but_zdzt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						zdztXS();
					}

				});
			} else {
				iv_orderpay_but_zdzt.setVisibility(View.INVISIBLE);
			}

			if (page_tc) {// 物流寄件
				iv_orderpay_but_tckd.setVisibility(View.VISIBLE);
				iv_orderpay_but_tckd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tckdXS();
					}

				});
			} else {
				iv_orderpay_but_tckd.setVisibility(View.INVISIBLE);
			}

			// Highlights the button for whatever type the branch above selected; if no mode was
			// enabled, type stays 3 and nothing is highlighted.
			if (type == 0) {// 到店服务
				iv_orderpay_but_ffdd.setBackgroundResource(yuanjiao_lan_1);
			} else if (type == 1) {// 站点自提
				iv_orderpay_but_zdzt.setBackgroundResource(yuanjiao_lan_1);
			} else if (type == 2) {// 物流寄件
				iv_orderpay_but_tckd.setBackgroundResource(yuanjiao_lan_1);
			}

			// Opens the map picker; its result comes back under ADDESS_WDWZ and updates the
			// coordinates and both position labels.
			ll_order_pay_position.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					intent.setClass(OrderPayActivity.this, MapShoppingActivity.class);
					startActivityForResult(intent, ADDESS_WDWZ);
				}
			});

			ll_order_pay_factory.setOnClickListener(new View.OnClickListener() {// 服务
																				// 选修理厂

						@Override
						public void onClick(View v) {
							// Builds a small JSON request by string concatenation from the current
							// coordinates. SelectRepairShopActivity receives it as "sr_value" and
							// returns the chosen shop under ADDESS_RESULT_FWD.
							String sr_value = "{\"fgs\":\"1\",\"latitude\":\"" + j_latitude + "\",\"longitude\":\"" + j_longitude + "\"}";
							Log.i("yjtc", "OrderPayActivity-----选择地址(到店服务)----sr_value:" + sr_value);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("sr_value", sr_value);
							bundle.putInt("type", 1);
							intent.putExtras(bundle);
							intent.setClass(OrderPayActivity.this, SelectRepairShopActivity.class);
							startActivityForResult(intent, ADDESS_RESULT_FWD);
						}
					});

			ll_pickup_factory.setOnClickListener(new View.OnClickListener() { // 自取

						@Override
						public void onClick(View v) {

							// Same request as for the repair shop but with type 2; the chosen
							// station comes back under ADDESS_RESULT_ZTH.
							String sr_value = "{\"fgs\":\"1\",\"latitude\":\"" + j_latitude + "\",\"longitude\":\"" + j_longitude + "\"}";
							Log.i("yjtc", "OrderPayActivity-----选择地址(自提)----sr_value:" + sr_value);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("sr_value", sr_value);
							bundle.putInt("type", 2);
							intent.putExtras(bundle);
							intent.setClass(OrderPayActivity.this, SelectRepairShopActivity.class);
							startActivityForResult(intent, ADDESS_RESULT_ZTH);
						}
					});

			// Opens the address chooser with lai_type 1 and the user's wid; the chosen address
			// comes back under ADDESS_RESULT_YJ.
			ll_orderpay_youji_address.setOnClickListener(new View.OnClickListener() { // 物流

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("lai_type", 1); // 用户选择收货地址界面类型，1：商城结算-支付页面
							bundle.putString("wid", wid);

							intent.putExtras(bundle);
							intent.setClass(OrderPayActivity.this, ChoiceAddressActivity.class);
							startActivityForResult(intent, ADDESS_RESULT_YJ);
						}
					});

			// Checks that the current mode has its shop, station or address chosen. If so, it
			// sends the order-type update and opens the payment screen.
			ll_order_pay_zhifu.setOnClickListener(new View.OnClickListener() { // 点击付款

				@Override
				public void onClick(View v) {
					Log.i("yjtc", "--OrderPayActivity-------type:" + type);

					// Counts failed checks; each failure shows a dialog, and any count above zero
					// stops the payment.
					int yjkk = 0;
					if (type == 0) { // 修理厂
						if ("".equals(factoryid_address) || factoryid_address == null) {
							yjkk++;
							new AlertDialog.Builder(OrderPayActivity.this).setTitle("亲~").setMessage("请选择服务的修理厂！")
									.setPositiveButton("确定", null).show();
						}

					} else if (type == 1) { // 站点自取
						if ("".equals(ztid_address) || ztid_address == null) {
							yjkk++;
							new AlertDialog.Builder(OrderPayActivity.this).setTitle("亲~").setMessage("请选择取货的站点！")
									.setPositiveButton("确定", null).show();
						}
					} else if (type == 2) { // 物流
						if ("".equals(addressid) || addressid == null) {
							yjkk++;
							new AlertDialog.Builder(OrderPayActivity.this).setTitle("亲~").setMessage("请选择物流的收货地址！")
									.setPositiveButton("确定", null).show();
						}
					}

					if (yjkk == 0) {

						String orderid = "";
						// A passed-in order id wins. Otherwise the id comes from the number
						// request started in logic(), which must have finished for the id to be
						// set.
						if (orderid_alt == null || "".equals(orderid_alt)) {
							orderid = onasy.getOrderid();
						} else {
							orderid = orderid_alt;
						}
						String fff_factionid = "";
						String qu_date = "";
						// Express sends an empty shop id and date; the other modes send their
						// chosen location and the "date hour:00:00" time for that mode.
						if (type == 0) {
							fff_factionid = factoryid_address;
							qu_date = nianyueri + " " + xiaoshi + ":00:00";
							mtype = "5";// 到店服务/5. 站点/2. 物流/1

						} else if (type == 1) {
							fff_factionid = ztid_address;
							qu_date = nianyueriZQ + " " + xiaoshiZQ + ":00:00"; // 站点自提
							mtype = "2";
						} else if (type == 2) {
							mtype = "1";
						}

						// Runs in the background; the payment screen opens right after without
						// waiting for it.
						UpdateOrdeTypeAsy uota = new UpdateOrdeTypeAsy(OrderPayActivity.this, wid, addressid, pc, mtype,
								orderid, fff_factionid, qu_date, usercode);
						uota.execute();

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The order number goes out under both "ordernum" and "exo", taken from
						// the passed-in code or from the background request.
						if (ordercode_alt != null && !"".equals(ordercode_alt)) {
							bundle.putString("ordernum", ordercode_alt);
						} else {
							bundle.putString("ordernum", onasy.getOrdernum());
						}
						bundle.putString("orderid", orderid);
						// Parses the displayed total. That text is either ""+goodsprice or the
						// Locale.US formatted express total, so it always uses a "." decimal mark.
						bundle.putFloat("price", Float.parseFloat((tv_order_pay_zongjia.getText().toString())));
						if (ordercode_alt != null && !"".equals(ordercode_alt)) {
							bundle.putString("exo", ordercode_alt);
						} else {
							bundle.putString("exo", onasy.getOrdernum());
						}
						bundle.putStringArrayList("ordercodelist", ordercodelist);
						bundle.putStringArrayList("valuesdiscoiuntlist", isJiesuanValues);
						bundle.putStringArrayList("imagelist", imagelist);
						bundle.putString("usercode", usercode);
						bundle.putString("sheng", "");
						bundle.putString("address", "");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						intent.setClass(OrderPayActivity.this, PaymentMeansActivity.class);
						startActivityForResult(intent, RETURN_PAY_REQUESTCODE);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("yjtc", "--OrderPayActivity-------error:" + e.toString());
		}
	}

	/**
	 * 单价四舍五入保留两位小数后乘以数量。
	 */
	public double Sjine(double price_top, int count) {
		// The BigDecimal(double) constructor keeps the double's exact binary value, so a price
		// that is stored just below a half-cent can round down.
		BigDecimal b2 = new BigDecimal(price_top);
		double f1 = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return (count * f1);
	}

	/**
	 * Handles the results of the payment screen and the four pickers. Each branch updates the
	 * matching fields and labels and rebuilds the summary line; an exception, for example from a
	 * null data Intent, is only printed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Any return from payment closes this screen, whatever the result code.
			if (requestCode == RETURN_PAY_REQUESTCODE) {
				Log.i("yjtc", "--OrderPayActivity-------RETURN_PAY_REQUESTCODE:" + RETURN_PAY_REQUESTCODE);
				tuichu();
			} else if (requestCode == ADDESS_RESULT_FWD) {
				// Only the picker's success code is accepted; on any other code the earlier shop
				// choice stays.
				if (resultCode == SelectRepairShopActivity.RETURN_SX_INTEGER) {
					factoryid_address = data.getStringExtra("factoryid_xz");// 用户选择的服务修理厂
					factoryname_address = data.getStringExtra("factoryname_xz");// 用户选择的服务修理厂
					if (factoryname_address != null && !"".equals(factoryname_address)) {
						tv_communition_qxzfwd.setText("选择服务店");
						tv_order_pay_factoryname.setText(factoryname_address);
						shuomingZHI(factoryname_address, nianyueri, xiaoshi);
					}
				}
			} else if (requestCode == ADDESS_RESULT_ZTH) {
				// This branch does not check resultCode, so data must be non-null; a null data
				// Intent throws here and is caught below.
				ztid_address = data.getStringExtra("factoryid_xz");// 用户选择的站点
				ztname_address = data.getStringExtra("factoryname_xz");// 用户选择的站点
				if (ztname_address != null && !"".equals(ztname_address)) {
					tv_pickup_ztzdname.setText("选择站点");
					tv_pickup_factoryname.setText(ztname_address);
					shuomingZHI(ztname_address, nianyueriZQ, xiaoshiZQ);
				}
			} else if (requestCode == ADDESS_RESULT_YJ) {
				if (resultCode == ChoiceAddressActivity.CHOICEADDRESS_SX_INTEGER) {// 用户选择的收货地址
					tv_express_qxzshdz.setText("邮寄地址：");
					addressid = data.getStringExtra("addressid");// id
					String nametele = data.getStringExtra("name") + "  " + data.getStringExtra("tele");
					youji_address = data.getStringExtra("address");
					tv_express_address.setText(youji_address);
					tv_express_nametele.setText(nametele);

					if (youji_address != null && !"".equals(youji_address)) {
						shuomingZHI(youji_address, nianyueriZQ, xiaoshiZQ);
					}
				}
			} else if (requestCode == ADDESS_WDWZ) {
				if (resultCode == ADDESS_WDWZ_RETURN) {
					// 0 is the missing-value default, so a returned 0 leaves the previous
					// coordinate in place rather than clearing it.
					double pickedLatitude = data.getDoubleExtra("latitude", 0);
					double pickedLongitude = data.getDoubleExtra("longitude", 0);
					String fan_address = data.getStringExtra("address");
					Log.i("yjtc", "--OrderPayActivity----t---latitude:" + pickedLatitude + "--longitude:" + pickedLongitude + "--fan_address:"
							+ fan_address);

					if (pickedLatitude != 0) {
						j_latitude = pickedLatitude;
					}
					if (pickedLongitude != 0) {
						j_longitude = pickedLongitude;
					}
					if (fan_address != null && !"".equals(fan_address)) {
						tv_order_pay_position.setText(fan_address);
						tv_pickup_position.setText(fan_address);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the screen; used after returning from payment.
	 */
	private void tuichu() {
		finish();
	}

	private void clickDate() {
		// The dialog gets the service date and time labels and a mode argument of 0. Both buttons
		// only dismiss it.
		confirmDialog = new ConfirmDialog(OrderPayActivity.this, 0, tv_communition_tag, tv_communition_datetime, 2, 0, // 类型
				OrderPayActivity.this);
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

	private void clickDateZQ() {
		// Same as clickDate but for the pickup date and time labels, with mode argument 1.
		confirmDialogZQ = new ConfirmDialog(OrderPayActivity.this, 0, tv_pickup_tag, tv_pickup_datetime, 2, 1, // 类型
				OrderPayActivity.this);
		confirmDialogZQ.show();
		confirmDialogZQ.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				confirmDialogZQ.dismiss();
			}

			@Override
			public void doCancel() {
				confirmDialogZQ.dismiss();
			}
		});
	}

	private String xzdate_newZQ;

	/**
	 * 初始化服务日期、取货日期为次日，时间为当前小时。
	 */
	private void dangqianDate() {
		try {
			Date date = new Date();// 取时间
			SimpleDateFormat sDateFormat_ny = new SimpleDateFormat("yyyy-MM");
			SimpleDateFormat sDateFormat_r = new SimpleDateFormat("dd");
			SimpleDateFormat sDateFormat_sfm = new SimpleDateFormat("HH");

			Calendar cal_mt = Calendar.getInstance();
			cal_mt.setTime(date);
			// Tomorrow is computed with Calendar so that month and year rollover is handled. The
			// hour, however, is taken from the current time, not from tomorrow.
			cal_mt.add(Calendar.DAY_OF_MONTH, 1);
			Date mingtian = cal_mt.getTime();
			String ny = sDateFormat_ny.format(mingtian);
			String ri = sDateFormat_r.format(mingtian);
			// Formatting "dd" and then parsing it back to int drops a leading zero, so day "05"
			// ends up as "yyyy-MM-5" in the date string.
			int ri_i = Integer.parseInt(ri);
			String sfm = sDateFormat_sfm.format(date);
			int sfm_int = Integer.parseInt(sfm);
			// Service and pickup start with the same date and hour; after this they are changed
			// separately.
			nianyueri = ny + "-" + Integer.parseInt(ri);
			xiaoshi = sfm_int;
			nianyueriZQ = ny + "-" + Integer.parseInt(ri);
			xiaoshiZQ = sfm_int;

			tv_communition_tag.setText(nianyueri); // 服务时间
			tv_communition_datetime.setText(xiaoshi + ":00:00" + "至" + (xiaoshi + 1) + ":00:00");

			xzdate_new = "" + nianyueri + " " + xiaoshi + ":00:00";

			tv_pickup_tag.setText(nianyueriZQ); // 自取时间
			tv_pickup_datetime.setText(xiaoshiZQ + ":00:00" + "至" + (xiaoshiZQ + 1) + ":00:00");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores a newly chosen service date and hour, then refreshes the summary line if a shop is
	 * already chosen. It is public so it can be called from outside this class.
	 */
	public void name_shuomingFW(String nianyueri, int xiaoshi) {
		this.nianyueri = nianyueri;
		this.xiaoshi = xiaoshi;

		if (factoryname_address != null && !"".equals(factoryname_address)) {
			shuomingZHI(factoryname_address, nianyueri, xiaoshi);
		}
	}

	/**
	 * Pickup counterpart of name_shuomingFW: it stores the pickup date and hour and refreshes the
	 * summary if a station is chosen.
	 */
	public void name_shuomingZT(String nianyueri, int xiaoshi) {
		this.nianyueriZQ = nianyueri;
		this.xiaoshiZQ = xiaoshi;

		if (ztname_address != null && !"".equals(ztname_address)) {
			shuomingZHI(ztname_address, nianyueriZQ, xiaoshiZQ);
		}
	}

	/**
	 * 说明排版。
	 * 
	 * @param value
	 *            地址。
	 */
	private void shuomingZHI(String value, String nianyueri, int xiaoshi) {
		// The wording depends on type: shop and station text include the one-hour window, and
		// express shows only the address. With type 3 the summary is set to empty text.
		String shuoming = "";

		if (type == 0) { // 修理厂
			shuoming += "由：" + value + " " + nianyueri + " " + xiaoshi + ":00至" + (xiaoshi + 1) + ":00 为您服务";
		} else if (type == 1) { // 站点
			shuoming += "您将在 " + nianyueri + " " + xiaoshi + ":00" + "至" + (xiaoshi + 1) + ":00 去：" + value + " 取货";
		} else if (type == 2) { // 物流，收货地址
			shuoming += "将邮寄至 " + value + " ";
		}

		tv_orderpay_dishuoming.setText(shuoming);
	}

	/**
	 * Switches to repair-shop service. It re-reads the location, highlights only this button,
	 * shows only the service panel, and resets the totals to goods only with zero shipping.
	 */
	private void ddfwXS() {// 到店服务
		riDW();
		type = 0;
		iv_orderpay_but_ffdd.setBackgroundResource(yuanjiao_lan_1);
		iv_orderpay_but_zdzt.setBackgroundResource(yuanjiao_hui_8);
		iv_orderpay_but_tckd.setBackgroundResource(yuanjiao_hui_8);

		ll_order_pay_communition.setVisibility(View.VISIBLE);
		ll_order_pay_pickup.setVisibility(View.GONE);
		ll_express_pickup.setVisibility(View.GONE);

		if (factoryname_address != null && !"".equals(factoryname_address)) {
			shuomingZHI(factoryname_address, nianyueri, xiaoshi);
		} else {
			tv_orderpay_dishuoming.setText("");
		}
		// Shop service charges no shipping, so the total shown is the raw goodsprice without the
		// two-decimal format.
		tv_orderpay_youji_price.setText("￥ " + goodsprice);
		tv_orderpay_youji_youfei.setText("￥ 0");
		tv_order_pay_zongjia.setText("" + goodsprice);
	}

	/**
	 * Switches to station pickup with the same steps as ddfwXS; shipping is again zero and the
	 * pickup date and hour feed the summary.
	 */
	private void zdztXS() { // 站点
		riDW();
		type = 1;
		iv_orderpay_but_ffdd.setBackgroundResource(yuanjiao_hui_8);
		iv_orderpay_but_zdzt.setBackgroundResource(yuanjiao_lan_1);
		iv_orderpay_but_tckd.setBackgroundResource(yuanjiao_hui_8);

		ll_order_pay_communition.setVisibility(View.GONE);
		ll_order_pay_pickup.setVisibility(View.VISIBLE);// 自取站点的时间，位置等信息
		ll_express_pickup.setVisibility(View.GONE);

		if (ztname_address != null && !"".equals(ztname_address)) {
			shuomingZHI(ztname_address, nianyueriZQ, xiaoshiZQ);
		} else {
			tv_orderpay_dishuoming.setText("");
		}
		tv_orderpay_youji_price.setText("￥ " + goodsprice);
		tv_orderpay_youji_youfei.setText("￥ 0");
		tv_order_pay_zongjia.setText("" + goodsprice);
	}

	/**
	 * Switches to express delivery. It is the only mode that shows total_yunfei and adds it into
	 * the total.
	 */
	private void tckdXS() { // 拖车==物流
		riDW();
		type = 2;
		iv_orderpay_but_ffdd.setBackgroundResource(yuanjiao_hui_8);
		iv_orderpay_but_zdzt.setBackgroundResource(yuanjiao_hui_8);
		iv_orderpay_but_tckd.setBackgroundResource(yuanjiao_lan_1);

		ll_order_pay_communition.setVisibility(View.GONE);
		ll_order_pay_pickup.setVisibility(View.GONE);
		ll_express_pickup.setVisibility(View.VISIBLE);

		if (youji_address != null && !"".equals(youji_address)) {
			shuomingZHI(youji_address, nianyueriZQ, xiaoshiZQ);
		} else {
			tv_orderpay_dishuoming.setText("");
		}

		tv_orderpay_youji_price.setText("￥ " + goodsprice);
		// total_yunfei was summed in logic(); for example, 18 shows as "￥ 18.0".
		tv_orderpay_youji_youfei.setText("￥ " + total_yunfei);

		// Formats the sum to two decimals; for example, goods 6.92 plus shipping 18 becomes
		// "24.92".
		String p = decimalFormat_zj.format((goodsprice + total_yunfei));
		tv_order_pay_zongjia.setText(p);
	}

	/**
	 * Overwrites the local coordinates and region fields with the values held by
	 * RepairCarApplication. A map pick made earlier is therefore replaced each time a mode is
	 * selected.
	 */
	private void riDW() {
		j_latitude = RepairCarApplication.getInstance().j_latitude;
		j_longitude = RepairCarApplication.getInstance().j_longitude;
		sheng = RepairCarApplication.getInstance().sheng;
		shi = RepairCarApplication.getInstance().shi;
		address = RepairCarApplication.getInstance().address;
		tv_order_pay_position.setText(sheng + " " + shi + " " + address);
		tv_pickup_position.setText(sheng + " " + shi + " " + address);

	}
}
