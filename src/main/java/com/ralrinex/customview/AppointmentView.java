/*
 * Turns one repair shop's JSON record into a map info card. methodView stores the context, the
 * hosting fragment, the JSON and the caller's coordinates, and it must be called before getView,
 * which inflates the layout through that context. getView parses the JSON with setJson and fills
 * the card's name, score, order count, address, distance and a flag row. Tapping the card opens a
 * detail activity for the result of the fragment. getJson writes a FactoryBean back as a JSON
 * string that setJson reads.
 */
package com.ralrinex.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.Distance;
import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.FactoryViewActivity;
import com.ralrinex.repaircar.activity.TestingViewActivity;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.fragment.RescueFragment;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class AppointmentView {
	private Context context;
	private RescueFragment fragment;
	private ImageLoaderSketch imageLoaderSketch;
	private FactoryBean factorybean;
	private String factory_json;
	/**
	 * Rounded distance in metres from the caller to the shop. It stays 0 until getView computes
	 * it, and the click handler reads it when the tap happens.
	 */
	private int yueju=0;
	private double tele_latitude;
	private double tele_longitude;
	/**
	 * Formats a kilometre value with one decimal digit.
	 */
	private DecimalFormat df = new DecimalFormat("###.0");
	private int yuanjiao_lan=R.drawable.regist_yuanjiao_lan;
	private int yuanjiao_cheng=R.drawable.regist_yuanjiao_cheng;
	/**
	 * 参数
	 * @param context
	 * @param fragment
	 * @param factory_json
	 * @param tele_latitude
	 * @param tele_longitude
	 */
	public void methodView(Context context,RescueFragment fragment,String factory_json,double tele_latitude,double tele_longitude) {
		// These values are only stored here. Everything is read later by getView and by the click
		// listener it installs.
		this.context=context;
		this.fragment=fragment;
		this.factory_json=factory_json;
		this.tele_latitude=tele_latitude;
		this.tele_longitude=tele_longitude;
	}
	/**
	 * 获取view类
	 */
	@SuppressLint("ResourceAsColor") 
	public View getView(){
		View mapview=LayoutInflater.from(context).inflate(R.layout.mapbrandloss, null);
		try {
			// setJson returns a bean even when parsing stops early, so a missing field can throw
			// further down instead of at this point.
			factorybean=setJson(factory_json);
			if(factorybean!=null){
				LinearLayout ll_discount_adapter_click=(LinearLayout) mapview.findViewById(R.id.ll_discount_adapter_click);
				LinearLayout ll_mapbrangloss_iscf=(LinearLayout) mapview.findViewById(R.id.ll_mapbrangloss_iscf);	
				// A factorytype of "6" picks the other background here and the other target
				// activity on click.
				if("6".equals(factorybean.getFactorytype())){
					ll_discount_adapter_click.setBackgroundResource(yuanjiao_cheng);
				}else{
					ll_discount_adapter_click.setBackgroundResource(yuanjiao_lan);
				}
				ImageView imageview=(ImageView) mapview.findViewById(R.id.iv_appointment_img);
				if(factorybean.getImageurl()!=null&&!"".equals(factorybean.getImageurl())){
					imageLoaderSketch=new ImageLoaderSketch();
					// The bean holds only a relative path, which is appended to this fixed image
					// base. The image is loaded only when that path is non-empty.
					String imageurl="http://wms.carservice.example/system/fileimage/"+factorybean.getImageurl();
					imageLoaderSketch.imageLoad(context, imageview, imageurl);
				}
				//门店名称
				TextView tv_appointment_name=(TextView) mapview.findViewById(R.id.tv_appointment_name);
				String factoryname=factorybean.getName();
				// Names longer than 10 characters keep their first 9 characters plus "...". For
				// example, a 12-character name is shown as 9 characters followed by "...".
				if(factoryname.length()>10){
					factoryname=factoryname.subSequence(0, 9)+"...";
				}
				tv_appointment_name.setText(factoryname);
				tv_appointment_name.setTextColor(context.getResources().getColor(R.color.wuxiangxi));
				//门店得分
				TextView tv_appointment_integer=(TextView) mapview.findViewById(R.id.tv_appointment_integer);
				tv_appointment_integer.setText(factorybean.getScore()+"分  ");
				//门店接单量
				TextView tv_appointment_shu=(TextView) mapview.findViewById(R.id.tv_appointment_shu);
				tv_appointment_shu.setText("共接"+factorybean.getEvaluateInteger()+"单");
				//门店地址
				TextView tv_appointment_address=(TextView) mapview.findViewById(R.id.tv_appointment_address);
				String address=factorybean.getAddress();
				// Addresses longer than 15 characters keep their first 13 characters plus "...".
				if(address.length()>15){
					address=address.subSequence(0, 13)+"...";
				}
				tv_appointment_address.setText(address);
				//距离
				if(factorybean.getLatitude()>=0&&factorybean.getLongitude()>=0){
					// The arguments go longitude first, then latitude, for the caller and then for
					// the shop. The result is cast down to whole metres.
					double distance=Distance.getDistance(tele_longitude, tele_latitude, factorybean.getLongitude(), factorybean.getLatitude());
					yueju=(int) distance;
					TextView tv_appointment_km=(TextView) mapview.findViewById(R.id.tv_appointment_km);
					// Below 1000 the distance is shown in metres. Otherwise it is cut to whole
					// hundreds and shown in kilometres. For example, 2399 gives 23, then 2.3, then
					// "约距2.3公里", and 1000 gives "1.0".
					if(yueju<1000){
						tv_appointment_km.setText("约距"+yueju+"米");
					}else{
						int hundreds=yueju/100;
						tv_appointment_km.setText("约距"+df.format(hundreds*0.1)+"公里");
					}
				}
				if("1".equals(factorybean.getIsFK())){
					ll_mapbrangloss_iscf.setVisibility(View.VISIBLE);
				}else{
					ll_mapbrangloss_iscf.setVisibility(View.GONE);
				}
				//详情监听事件
				ll_discount_adapter_click.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
				    		Bundle bundle=new Bundle();
				    		// The raw JSON is passed rather than the bean, so the target activity
				    		// can rebuild the bean with the same key layout.
				    		bundle.putString("factory_bean_json", factory_json);
							bundle.putInt("yueju", yueju);
				    		intent.putExtras(bundle);
				    		if("6".equals(factorybean.getFactorytype())){
				    			intent.setClass(context, TestingViewActivity.class);
				    		}else{
				    			intent.setClass(context, FactoryViewActivity.class);
				    		}
				    		// The activity is started through the fragment, so the fragment gets
				    		// the result under the WDL_shuxin request code.
				    		fragment.startActivityForResult(intent,RescueFragment.WDL_shuxin); 
						}
					}
				);
			}
		} catch (Exception e) {
			// Any exception while filling the card is only logged. The layout is still returned,
			// with whatever views were set before the failure.
			Log.i("carapp", "==AppointmentView==error:"+e.toString());
		}
	    return mapview;
	}
	/**
	 * Writes every field as a JSON string, numbers included, so setJson can read each one with
	 * getString and parse it. The "evaluation" key repeats evaluateInteger.
	 */
	public String getJson(FactoryBean factorybean) {
		String json="";
		try{
			json=json+"{";
			json=json+"\"id\":\""+factorybean.getId()+"\",";
			json=json+"\"name\":\""+factorybean.getName()+"\",";
			json=json+"\"tel\":\""+factorybean.getTel()+"\",";
			json=json+"\"address\":\""+factorybean.getAddress()+"\",";
			json=json+"\"AreaCode\":\""+factorybean.getAreaCode()+"\",";
			json=json+"\"person\":\""+factorybean.getPerson()+"\",";
			json=json+"\"weburl\":\""+factorybean.getWeburl()+"\",";
			json=json+"\"ordernum\":\""+factorybean.getOrdernum()+"\",";
			json=json+"\"latitude\":\""+factorybean.getLatitude()+"\",";
			json=json+"\"longitude\":\""+factorybean.getLongitude()+"\",";
			json=json+"\"distance\":\""+factorybean.getDistance()+"\",";
			json=json+"\"angle\":\""+factorybean.getAngle()+"\",";
			json=json+"\"score\":\""+factorybean.getScore()+"\",";
			json=json+"\"imageurl\":\""+factorybean.getImageurl()+"\",";
			json=json+"\"evaluateInteger\":\""+factorybean.getEvaluateInteger()+"\",";
			json=json+"\"factorytype\":\""+factorybean.getFactorytype()+"\",";
			json=json+"\"opentime\":\""+factorybean.getOpentime()+"\",";
			json=json+"\"businesstime\":\""+factorybean.getBusinesstime()+"\",";
			json=json+"\"isFK\":\""+factorybean.getIsFK()+"\",";
			json=json+"\"evaluation\":\""+factorybean.getEvaluateInteger()+"\",";
			json=json+"\"count\":\""+factorybean.getCount()+"\",";
			json=json+"\"repairorder\":\""+factorybean.getRepairorder()+"\"";
			json=json+"}";
		}catch(Exception e){
			Log.i("carapp", "===FactoryBean==getJson==error:"+e.toString());
		}
		return json;
	}
	/**
	 * Reads every field with getString and parses the numeric ones. On the first missing key or
	 * bad number the exception is logged and the partly filled bean is returned, so a new bean
	 * comes back every time.
	 */
	public FactoryBean setJson(String json) {
		FactoryBean factorybean=new FactoryBean();
		try{
			JSONObject jsonobject = new JSONObject(json);
			factorybean.setId(jsonobject.getString("id"));
			factorybean.setName(jsonobject.getString("name"));
			factorybean.setTel(jsonobject.getString("tel"));
			factorybean.setAddress(jsonobject.getString("address"));
			factorybean.setAreaCode(jsonobject.getString("AreaCode"));
			factorybean.setPerson(jsonobject.getString("person"));
			factorybean.setWeburl(jsonobject.getString("weburl"));
			factorybean.setOrdernum(Integer.parseInt(jsonobject.getString("ordernum")));
			factorybean.setLatitude(Double.parseDouble(jsonobject.getString("latitude")));
			factorybean.setLongitude(Double.parseDouble(jsonobject.getString("longitude")));
			factorybean.setDistance(Double.parseDouble(jsonobject.getString("distance")));
			factorybean.setAngle(Double.parseDouble(jsonobject.getString("angle")));
			factorybean.setScore(jsonobject.getString("score"));
			factorybean.setImageurl(jsonobject.getString("imageurl"));
			factorybean.setEvaluateInteger(jsonobject.getString("evaluateInteger"));
			factorybean.setFactorytype(jsonobject.getString("factorytype"));
			factorybean.setOpentime(jsonobject.getString("opentime"));
			factorybean.setBusinesstime(jsonobject.getString("businesstime"));
			factorybean.setIsFK(jsonobject.getString("isFK"));
			// This sets evaluateInteger a second time. The value from "evaluation" replaces the
			// one read from "evaluateInteger" on the earlier line.
			factorybean.setEvaluateInteger(jsonobject.getString("evaluation"));
			factorybean.setRepairorder(jsonobject.getString("repairorder"));
			factorybean.setCount(jsonobject.getString("count"));
		}catch(Exception e){
			e.printStackTrace();
			Log.i("carapp", "===FactoryBean==setJson==error:"+e.toString());
		}
		return factorybean;
	}

}
