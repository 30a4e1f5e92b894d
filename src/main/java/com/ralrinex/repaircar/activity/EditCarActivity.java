/*
 * Lets the user edit one saved car. init reads the car id from the intent, looks up the matching
 * CarBean in the list kept by SharedPreferencesHelper and fills the form with it. vbts_add is
 * shared by the selection listener in doSelectCarBrand and by doUpdateCar. It starts with the ids
 * passed in the intent and is replaced by the dialog's object when a style is picked. Saving
 * copies the form into vbts_add, validates it and hands it with the stored usercode and the car id
 * to UserCarUpdateAsy, then closes the screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.ralrinex.repaircar.asynctask.UserCarUpdateAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.ViewBrandTypeStyle;
import com.ralrinex.repaircar.dialog.SelectCarDialog;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑车辆信息
 */
public class EditCarActivity extends Activity{
	/**
	 * 要编辑的车辆id
	 */
	private String carid;
	/**
	 * 车辆信息列表
	 */
	private List<CarBean> cb_list;
	/**
	 * 指定车辆信息对象
	 */
	private CarBean cb;
	/**
	 * 车辆品牌
	 */
	private LinearLayout ll_editcar_brand;
	/**
	 * 车辆型号
	 */
	private LinearLayout ll_editcar_type;
	/**
	 * 款式
	 */
	private LinearLayout ll_editcar_style;
	/**
	 * 排量
	 */
	private LinearLayout ll_editcar_pailiang;
	/**
	 * 车辆信息
	 */
	private EditText et_editcar_name;
	private EditText et_editcar_conact;
	private EditText et_editcar_brand;
	private EditText et_editcar_type;
	private EditText et_editcar_style;
	private EditText et_editcar_age;
	private EditText et_editcar_kilometers;
	private EditText et_editcar_vehiclenum;
	private EditText et_editcar_icensenum;
	private EditText et_edit_fdjh;
	private Button bt_editcar_save;
	private TextView tv_editcar_pailiang;
	private TextView tv_editcar_deer_brand;
	private InitHandleClass ihc=new InitHandleClass();
	/**
	 * 选择车辆（品牌、型号、款式）
	 */
	private SelectCarDialog scd;
	/**
	 * 新增选择 car对象
	 */
	public ViewBrandTypeStyle vbts_add;
	/**
	 * static list
	 */
	public static ArrayList<String> list=new ArrayList<String>();
	
	public static ArrayList<String> list_gear=new ArrayList<String>();
	/**
	 * static list adapter
	 */
	private ArrayAdapter<String> adapter;
	
	private ArrayAdapter<String> adapter_gear;
	
	/**
	 * sharepreference
	 */
	private SharedPreferencesHelper sph=new SharedPreferencesHelper();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_edit_car);
		ihc.after(this);
		
		// init must run after setContentView, because every findViewById call in it needs the
		// inflated layout.
		init();
	}
	
	protected void init(){
		// The intent must carry extras, since extras is read without a null check here and again
		// for the brand, style and type ids below.
		Bundle extras = getIntent().getExtras(); //得到intent中的选项数据 	
		carid=extras.getString("carid", "");
		
		cb_list=sph.getCarBeanList(this);//得到保存下来的用户的车辆信息列表
		
		// The loop does not stop at the first match, so if two saved cars share the id, the last
		// one wins. If none matches, cb stays null and the setText calls below fail, so carid must
		// name a saved car.
		for(int k=0;k<cb_list.size();k++){//根据carid抽取指定的用户车辆信息
			if (cb_list.get(k).getCarid().equals(carid)) {
				cb=cb_list.get(k);
			}
		}
		
		/**
		 * layout init
		 */
		//车辆信息布局
		ll_editcar_brand=(LinearLayout)findViewById(R.id.ll_editcar_brand);
		ll_editcar_type=(LinearLayout)findViewById(R.id.ll_editcar_type);
		ll_editcar_style=(LinearLayout)findViewById(R.id.ll_editcar_style);
		/**
		 * widget init
		 */
		//车辆信息
		et_editcar_name=(EditText)findViewById(R.id.et_editcar_name);
		et_editcar_conact=(EditText)findViewById(R.id.et_editcar_conact);
		et_editcar_brand=(EditText)findViewById(R.id.et_editcar_brand);
		et_editcar_type=(EditText)findViewById(R.id.et_editcar_type);
		et_editcar_style=(EditText)findViewById(R.id.et_editcar_style);
		et_editcar_age=(EditText)findViewById(R.id.et_editcar_age);
		et_editcar_kilometers=(EditText)findViewById(R.id.et_editcar_kilometers);
		et_editcar_vehiclenum=(EditText)findViewById(R.id.et_editcar_vehiclenum);
		et_editcar_icensenum=(EditText)findViewById(R.id.et_editcar_icensenum);
		et_edit_fdjh= (EditText)findViewById(R.id.et_edit_fdjh);
		bt_editcar_save=(Button)findViewById(R.id.bt_editcar_save);
		tv_editcar_pailiang=(TextView) findViewById(R.id.tv_editcar_pailiang);
		tv_editcar_deer_brand=(TextView)findViewById(R.id.tv_editcar_deer_brand);
		/**
		 * 为对应控件赋值
		 */
		et_editcar_brand.setText(cb.getCarbrand().getBrandname());
		et_editcar_type.setText(cb.getCartype().getTypename());
		et_editcar_style.setText(cb.getCarstyle().getStylename());
		et_editcar_age.setText(cb.getNian());
		et_editcar_kilometers.setText(cb.getGongli());
		et_editcar_vehiclenum.setText(cb.getCarjia());
		et_editcar_icensenum.setText(cb.getIcensenum());
		et_edit_fdjh.setText(cb.getFdjh());
		tv_editcar_pailiang.setText(cb.getDisplacement());
		tv_editcar_deer_brand.setText(cb.getTransmission());
		
		/**
		 * 车辆品牌、型号、款式选择
		 */
		scd=new SelectCarDialog(this);
		// The dialog's vbts may already hold a selection. Where it does, its ids are kept, and
		// only null or empty ids fall back to the intent values below.
		vbts_add=scd.vbts;
		if(vbts_add==null){
			vbts_add=new ViewBrandTypeStyle();
		}
		//未选择时，默认取传入的品牌、款式、型号
		if(vbts_add.getBrandid()==null||"".equals(vbts_add.getBrandid())){
			vbts_add.setBrandid(extras.getString("carbrand",""));
		}
		if(vbts_add.getStyleid()==null||"".equals(vbts_add.getStyleid())){
			vbts_add.setStyleid(	extras.getString("carstyle","") );
		}
		if(vbts_add.getTypeid()==null||"".equals(vbts_add.getTypeid())){
			vbts_add.setTypeid( extras.getString("cartype","") );
		}
		/**
		 * 保存车辆编辑信息
		 */
		bt_editcar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUpdateCar();
			}
		});
	}
	
	/**
	 * 选择车辆品牌
	 * @param v
	 */
	public void doSelectCarBrand(View v){
		scd.show();
		// The item listener is attached only when the dialog's list view exists after show().
		// Otherwise picking a style changes nothing here.
		if(scd.lv_brand_style!=null){
			//listview 内容被点击后：更新点击的款式，并将数据保存在vbts_add上
			scd.lv_brand_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// arg2 is the clicked row's position and indexes scd.stylelist, so the list
					// must still match the rows shown.
					String stylecode= scd.stylelist.get(arg2).getId();
					String stylename=scd.stylelist.get(arg2).getStylename();
					//存入 选择的 品牌、型号、款式信息
					scd.vbts.setStyleid(stylecode);
					scd.vbts.setStylename(stylename);
					scd.vbts.setYear(scd.stylelist.get(arg2).getYear());
					//全局变量，等待保存时与车辆ID一并传回
					vbts_add=scd.vbts;
					//控制车辆信息布局显示的车辆品牌、型号、款式。
					et_editcar_brand.setText(vbts_add.getBrandname());
					et_editcar_type.setText(vbts_add.getTypename());
					// The style text is the year, then "款 ", then the style name. For example,
					// year "2015" and style "X" show as "2015款 X".
					et_editcar_style.setText(scd.stylelist.get(arg2).getYear()+"款 "+vbts_add.getStylename());
					scd.vbts.setDisplacement(scd.stylelist.get(arg2).getPailiang());
					scd.vbts.setTransmission(scd.stylelist.get(arg2).getBsxiang());
					//排量、变速箱类型显示
					tv_editcar_pailiang.setText(scd.stylelist.get(arg2).getPailiang());
					tv_editcar_deer_brand.setText(scd.stylelist.get(arg2).getBsxiang());
					//关闭dialog
					scd.dismiss();
				}
			});
		}
	}
	
	/**
	 * 删除车辆
	 * @param v
	 */
	public void doDelete(View v){
		//确认是否删除？
		new AlertDialog.Builder(EditCarActivity.this)
		.setTitle("确认")
		.setMessage("是否删除【车牌号："+cb.getIcensenum()+"】？")
		.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				})

		.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
		
	}	
	
	/**
	 * 保存修改后的车辆信息
	 */
	public void doUpdateCar(){
		// The form values are written into vbts_add before validation. An invalid attempt still
		// leaves them on the shared object.
		String age=et_editcar_age.getText().toString();//编辑栏中的车辆年龄
		vbts_add.setAge(age);
		String kilometers=et_editcar_kilometers.getText().toString();
		vbts_add.setKilometers(kilometers);
		String vehiclenum=et_editcar_vehiclenum.getText().toString();
		vbts_add.setVehiclenum(vehiclenum);
		String icensenum=et_editcar_icensenum.getText().toString();//编辑栏中车牌号
		vbts_add.setIcensenum(icensenum);
		String fdjh = et_edit_fdjh.getText().toString();// 获取发动机号信息
		vbts_add.setFdjh(fdjh);
		Boolean goss=false;//是否可以进行下一步操作
		//车牌号验证
		if("".equals(icensenum)){
			Toast.makeText(EditCarActivity.this, "请输入【车牌号】！", Toast.LENGTH_SHORT).show(); 
		}//品牌验证
		else if("".equals(vbts_add.getBrandid())){
			Toast.makeText(EditCarActivity.this, "请选择汽车的相关品牌！", Toast.LENGTH_SHORT).show(); 
		}//车型验证
		else if("".equals(vbts_add.getTypeid())){
			Toast.makeText(EditCarActivity.this, "请选择汽车的相关型号！", Toast.LENGTH_SHORT).show(); 
		}//款式验证
		else if("".equals(vbts_add.getStyleid())){
			Toast.makeText(EditCarActivity.this, "请选择汽车的相关款式！", Toast.LENGTH_SHORT).show(); 
		}else{
			goss=true;
		}
		Log.i("yjtc", "==SelectCarDialog====age:"+age+"==goss:"+goss);
		//车架号验证
		if(!"".equals(vehiclenum)){ 
			if(!YanZheng.isCarJiaNO(vehiclenum)){
				Toast.makeText(EditCarActivity.this, "请输入正确格式的车架号！", Toast.LENGTH_SHORT).show(); 
				return;
			}
		}
		if(!goss) return;
		//将参数传递过去进行保存
		UserCarUpdateAsy ucsa=new UserCarUpdateAsy(this, SharedPreferencesHelper.getString(this, "usercode",""), 
				carid, vbts_add, this);
		ucsa.execute();
		// The activity finishes right after starting the task, without waiting for its result.
		EditCarActivity.this.finish();
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void gotoBack(View v){
		Log.i("yjtc", "EditCarActivity--gotoBack");
		// Finishing without saving discards any edits, because the form is only applied by
		// doUpdateCar.
		EditCarActivity.this.finish();
	}
	
	/**
	 * 屏蔽 手机或平板上的返回按钮，使用自定义返回方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		// The back key is routed through gotoBack, so it closes the screen the same way the
		// on-screen back control does. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoBack(null);
		} else {
			handled = super.onKeyDown(keyCode, keyEvent);
		}
		return handled;
	}
}
