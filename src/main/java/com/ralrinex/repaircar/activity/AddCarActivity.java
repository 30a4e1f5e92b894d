/*
 * Collects a car's plate, frame number, engine code, age and mileage, lets the user pick brand,
 * model and style from a SelectCarDialog, and submits the result with UserCarSaveAsy. vbts_add is
 * the same object as the dialog's vbts. Selections written through the dialog and the style-list
 * listener therefore land directly in the bean that doAddCar fills with the typed fields and
 * sends. doSelectCarBrand opens the dialog and attaches the style listener; doAddCar validates the
 * input and starts the save task.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.YanZheng;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.UserCarSaveAsy;
import com.ralrinex.repaircar.bean.ViewBrandTypeStyle;
import com.ralrinex.repaircar.dialog.SelectCarDialog;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;

//添加车辆
public class AddCarActivity extends Activity{ 
	private EditText etName;//车主名称
	private EditText et_conact;//联系方式
	private EditText et_car_brand;//车辆所属品牌
	private EditText et_car_type;//车辆所属型号
	private EditText et_car_style;//车辆所属款式
	private EditText et_age;//车龄
	private EditText et_kilometers;//里程数
	private EditText et_vehiclenum;//车架号
	private EditText et_icensenum;//车牌号
	private EditText et_addcar_fdjh;// 车辆识别码 

	private LinearLayout ll_addcar_brand;
	private LinearLayout ll_addcar_type;
	private LinearLayout ll_addcar_style;
	// 排量
	public static  ArrayList<String> list = new ArrayList<String>();	
	private ArrayAdapter<String> adapter;
	private LinearLayout ll_addcar_pailiang;
	// 变速箱
	public static  ArrayList<String> list_gear = new ArrayList<String>();	
	private ArrayAdapter<String> adapter_gear;
	private boolean isSpinnerFirst1 = true;
	private boolean isSpinnerFirst2 = true;
	private Button bt_addcar_save;
	public ViewBrandTypeStyle vbts_add;//车辆的品牌型号对象
	private SelectCarDialog scd;
	private InitHandleClass ihc = new InitHandleClass();
	private TextView tv_addcar_pailiang;
	private TextView tv_addcar_rescue_brand;
	//获取控件设置按键监听
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_addcar); 	
		ihc.after(this);
		init();
					
	}
	private void init(){
		etName = (EditText)findViewById(R.id.et_name);//车主名称
		et_conact = (EditText)findViewById(R.id.et_conact);//联系方式
		et_car_brand = (EditText)findViewById(R.id.et_car_brand);//车辆所属品牌
		et_car_type = (EditText)findViewById(R.id.et_car_type);//车辆所属型号
		et_car_style = (EditText)findViewById(R.id.et_car_style);//车辆所属款式
		et_age = (EditText)findViewById(R.id.et_age);//车龄
		et_kilometers = (EditText)findViewById(R.id.et_kilometers);// 里程数
		et_vehiclenum = (EditText)findViewById(R.id.et_vehiclenum);// 车架号
		et_icensenum = (EditText)findViewById(R.id.et_icensenum);// 车牌号
		et_addcar_fdjh=(EditText)findViewById(R.id.et_addcar_fdjh);// 车辆识别码 
		ll_addcar_brand = (LinearLayout)findViewById(R.id.ll_addcar_brand);//弹出汽车品牌型号款式对话框
		ll_addcar_type = (LinearLayout)findViewById(R.id.ll_addcar_type);//弹出汽车品牌型号款式对话框
		ll_addcar_style = (LinearLayout)findViewById(R.id.ll_addcar_style);//弹出汽车品牌型号款式对话框
		ll_addcar_pailiang =(LinearLayout)findViewById(R.id.ll_addcar_pailiang);
		bt_addcar_save = (Button)findViewById(R.id.bt_addcar_save);// 保存车辆
		tv_addcar_pailiang = (TextView)findViewById(R.id.tv_addcar_pailiang);
		tv_addcar_rescue_brand = (TextView)findViewById(R.id.tv_addcar_rescue_brand);
		scd = new SelectCarDialog(this);// 弹出汽车品牌型号款式对话框
		// Shares the reference rather than copying it, so every later write to scd.vbts, including
		// those in doSelectCarBrand's listener, is visible through vbts_add.
		vbts_add = scd.vbts;//汽车品牌型号保存对象
		//保存车辆
		bt_addcar_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doAddCar();
			}
		});
		//选择排量
		ll_addcar_pailiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}
	// 弹出汽车品牌型号款式对话框
	public void doSelectCarBrand(View v){
		scd.show();
		// The listener is attached only when the dialog's style list exists after show(). Each
		// call replaces the previous listener, so repeated taps do not stack handlers.
		if(scd.lv_brand_style!=null){
			//设置品牌型号监听
			scd.lv_brand_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					
					// The clicked position is used directly as an index into scd.stylelist.
					String stylecode = scd.stylelist.get(position).getId();//型号ID
					String stylename = scd.stylelist.get(position).getStylename();//型号name	
					scd.vbts.setStyleid(stylecode);
					scd.vbts.setStylename(stylename);
					scd.vbts.setYear(scd.stylelist.get(position).getYear());// 年款
					
					// Read through vbts_add, which is the same bean as scd.vbts, so this shows the
					// brand and type names already stored on that bean.
					et_car_brand.setText(vbts_add.getBrandname());//设置车品牌
					et_car_type.setText(vbts_add.getTypename());//设置车型号
					// Shows year and style together: year "2015" with style "X" gives "2015款 X".
					et_car_style.setText(scd.stylelist.get(position).getYear()+"款 "+vbts_add.getStylename());/*年份+款式*/
					
					scd.vbts.setDisplacement(scd.stylelist.get(position).getPailiang());
					scd.vbts.setTransmission(scd.stylelist.get(position).getBsxiang());
					tv_addcar_pailiang.setText(scd.stylelist.get(position).getPailiang());
					tv_addcar_rescue_brand.setText(scd.stylelist.get(position).getBsxiang());// 变速箱
					// Closed only after the bean and all fields are updated, so the form already
					// reflects the pick when the dialog disappears.
					scd.dismiss();
				}
			});
			
		}
	}
	/**
	 * @Title: pdSave
	 * @Description: 判断是否能保存
	 * @return Boolean   返回类型 
	 */
	private Boolean pdSave(){
		Boolean goss = false;
		return goss;
	}
	/**
	 * @Title: doAddCar
	 * @Description: 车辆数据验证后保存车辆对象
	 */
	public void doAddCar(){
		// The typed fields are copied into the bean before any check, so the bean holds them even
		// when validation fails and nothing is saved.
		String age =et_age.getText().toString();
		vbts_add.setAge(age); // 车龄
		String kilometers =et_kilometers.getText().toString();
		vbts_add.setKilometers(kilometers); // 里程数
		String vehiclenum =et_vehiclenum.getText().toString();
		vbts_add.setVehiclenum(vehiclenum); // 车架号
		String icensenum =et_icensenum.getText().toString();
		vbts_add.setIcensenum(icensenum); // 车牌号
		String fdjh = et_addcar_fdjh.getText().toString();
		vbts_add.setFdjh(fdjh);
		Boolean goss = false;
		// Only the first missing item is reported, in the order plate, brand id, type id, style
		// id. An id that is null rather than empty passes this check, because "".equals(null) is
		// false.
		if("".equals(icensenum)){
			Toast.makeText(AddCarActivity.this, "请输入【车牌号】！", 0).show();
		}else if("".equals(vbts_add.getBrandid())){
			Toast.makeText(AddCarActivity.this, "请选择汽车的相关品牌！", 0).show();
		}else if("".equals(vbts_add.getTypeid())){
			Toast.makeText(AddCarActivity.this, "请选择汽车的相关型号！", 0).show();
		}else if("".equals(vbts_add.getStyleid())){
			Toast.makeText(AddCarActivity.this, "请选择汽车的相关款式！", 0).show();
		}else {
			// isZhi counts format failures. Unlike the chain above, both checks run, so a bad
			// plate and a bad frame number each show their own toast.
			int isZhi = 0;
			if (!YanZheng.isCarnumberNO(icensenum)){// 判断车牌号是否符合格式
				isZhi ++;
				Toast.makeText(AddCarActivity.this, "请输入正确格式的车牌号！", 0).show();
			}
			// The frame number is optional: an empty value skips its format check, and only a
			// non-empty one must pass YanZheng.isCarJiaNO.
			if (!"".equals(vehiclenum)){
				if (!YanZheng.isCarJiaNO(vehiclenum)){// 判断车架号是否符合格式
					isZhi ++;
					Toast.makeText(AddCarActivity.this, "请输入正确格式的车架号！", 0).show();
				}
			}
			Log.i("yjtc", "==SelectCarDialog===="+"isZhi:"+isZhi);
			if(isZhi==0){
				goss = true;
			}
		}
		Log.i("yjtc", "==SelectCarDialog===="+"age:"+age+"==goss:"+goss);
		// goss is true only when every required item is present and both format checks pass. The
		// task then gets the stored user code, which defaults to an empty string, together with
		// the shared bean.
		if(goss){
			//启动车辆信息保存任务
			UserCarSaveAsy ucsa = new UserCarSaveAsy(this,SharedPreferencesHelper.getString(this, "usercode",""),vbts_add, this);
			ucsa.execute();
		}
	}
	//页面显示界面返回按钮
	public void gotoBack(View v){
		finish();
	}
	//重写手机返回键方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returned = false;
		// Back finishes the activity and returns false instead of passing the key to the
		// superclass; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			returned = super.onKeyDown(keyCode, event);
		}
		return returned;
	}
}
