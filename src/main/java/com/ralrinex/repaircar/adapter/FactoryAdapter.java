/*
 * Binds a list of repair shops to list rows, showing name, score, order count, address, photo, a
 * badge, distance from the user and a five-star rating image row. getView computes the distance
 * with logMsg and reuses that value both for the label and for the detail screen's extras; xsFF
 * turns the numeric score into star drawables using xs_list, which getView fills on first use. A
 * row tap behaves in one of two ways, set by isFGS at construction: open a detail activity, or
 * write the chosen shop into the SelectRepairShopActivity and call its tuichu. The phone icon
 * dials the shop and the distance label opens a map dialog.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralrinex.customview.AppointmentView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.FactoryViewActivity;
import com.ralrinex.repaircar.activity.SelectRepairShopActivity;
import com.ralrinex.repaircar.activity.TestingViewActivity;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.dialog.BaiduMapDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工厂列表Adapter适配器
 * 
 *
 */
public class FactoryAdapter extends BaseAdapter{
	private Context context;
	private List<FactoryBean> list;
	/**
	 * Zero makes a row tap open the shop's detail screen; any other value stores the chosen shop's
	 * id and name on srsa and calls srsa.tuichu().
	 */
	private int isFGS=0;//0时点击打开详情页，否则选中后返回
	
	/**
	 * Set once in the constructor and compared against every shop's coordinates in logMsg.
	 */
	private double longitude,latitude;//用户坐标
	/**
	 * Drawable ids for the star images, reassigned on every getView call; xsFF reads them
	 * directly, so it must run after getView has set them.
	 */
	private int xing0,xing1,xing2,xing3,xing4,xing5,xing6,xing7,xing8,xing9,xing10;//星星资源
	/**
	 * Filled once, in reverse order, so index i holds star_(10-i); xsFF looks up a partial star by
	 * i = tenths of the fractional score.
	 */
	private List<Integer> xs_list=new ArrayList<Integer>();
	private SelectRepairShopActivity srsa;
	private AppointmentView appview=new AppointmentView();
	
	/**
	 * Keeps exactly one decimal place, for example 2.3 becomes "2.3"; used only for kilometre
	 * distances.
	 */
	private DecimalFormat df= new DecimalFormat("###.0");
	private ImageLoaderSketch ils=new ImageLoaderSketch();
	private int screenWidth;//屏幕宽度
	
	public FactoryAdapter(Context context,double latitude,double longitude, List<FactoryBean> list,
			int isFGS,SelectRepairShopActivity srsa,int screenWidth) {
		super();
		this.context = context;
		this.latitude=latitude;
		this.longitude=longitude;
		this.list = list;
		this.isFGS=isFGS;
		this.srsa=srsa;
		this.screenWidth=screenWidth;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public FactoryBean getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.item_factory, null);
			}
			
			// Every listener below captures this final bean, so a recycled row always acts on the
			// shop it currently shows.
			final FactoryBean fb=list.get(position);
			
			RelativeLayout rl_factoryadapte_alls = (RelativeLayout) convertView.findViewById(R.id.rl_factoryadapte_alls);
			ImageView iv_itemfactory_xing1=(ImageView) convertView.findViewById(R.id.iv_itemfactory_xing1);
			ImageView iv_itemfactory_xing2=(ImageView) convertView.findViewById(R.id.iv_itemfactory_xing2);
			ImageView iv_itemfactory_xing3=(ImageView) convertView.findViewById(R.id.iv_itemfactory_xing3);
			ImageView iv_itemfactory_xing4=(ImageView) convertView.findViewById(R.id.iv_itemfactory_xing4);
			ImageView iv_itemfactory_xing5=(ImageView) convertView.findViewById(R.id.iv_itemfactory_xing5);
			TextView tv_factory_name=(TextView) convertView.findViewById(R.id.tv_factory_name);
			TextView tv_score_txt=(TextView) convertView.findViewById(R.id.tv_score_txt);
			TextView tv_order_num=(TextView) convertView.findViewById(R.id.tv_order_num);
			TextView  tv_factory_address=(TextView) convertView.findViewById(R.id.tv_factory_address);
			ImageView  iv_call=(ImageView) convertView.findViewById(R.id.iv_call);
			TextView tv_distance=(TextView) convertView.findViewById(R.id.tv_distance);
			ImageView iv_factory_icon =(ImageView) convertView.findViewById(R.id.iv_factory_icon);
			ImageView iv_factory_ishy =(ImageView) convertView.findViewById(R.id.iv_factory_ishy);
			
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
			xing10= R.drawable.star_10;
			
			// The resource ids never change, so the list is built once on the first bound row and
			// reused for every later row.
			if(xs_list.isEmpty()){//只填充一次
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
				xs_list.add(xing0);
			}
			
			tv_factory_name.setText(fb.getName());
			tv_score_txt.setText(fb.getScore()+"分");
			tv_order_num.setText(fb.getEvaluateInteger()+"单");
			
			
			// Holds meters from the user to the shop, or -1 when logMsg rejects the coordinates;
			// it is also passed to the detail screen as "yueju".
			final int jl=logMsg(fb.getLatitude(),fb.getLongitude(),latitude,longitude);//这里获得和用户的距离
			
			// Below 1000 the value is shown as whole meters; -1 also takes this branch.
			if(jl<1000){
				tv_distance.setText(jl+"米");
			}else{
				// Integer division drops to whole hundreds of meters before converting, for
				// example 2345 gives 23, then 2.3 km.
				int hundreds=jl/100;
				tv_distance.setText(df.format(hundreds*0.1)+"公里");
			}
			
			tv_factory_address.setText(fb.getAddress());
			String imageurl="http://images.example/system/fileimage/"+fb.getImageurl();//线上地址

			ils.imageLoad(context,iv_factory_icon, imageurl);
			// The badge is shown only when the flag is exactly "1"; other values, including null,
			// hide it, and every row sets it so recycled views don't keep the old state.
			if("1".equals(fb.getIsFK())){
				iv_factory_ishy.setVisibility(View.VISIBLE);
			}else{
				iv_factory_ishy.setVisibility(View.GONE);
			}
			String score=fb.getScore();
			// A missing score counts as zero, so parseFloat never sees null or an empty string;
			// non-numeric text still throws and is caught below.
			if(score==null||"".equals(score)){
				score="0";
			}
			float count=Float.parseFloat(score);
			
			xsFF(iv_itemfactory_xing1, iv_itemfactory_xing2, iv_itemfactory_xing3, iv_itemfactory_xing4, iv_itemfactory_xing5, count);
			
			rl_factoryadapte_alls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isFGS==0){
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						// The detail screen gets the whole bean serialized to JSON plus the
						// distance, not just an id.
						String factory_json=appview.getJson(fb);
						bundle.putString("factory_bean_json", factory_json);
						bundle.putInt("yueju", jl);
						
						intent.putExtras(bundle);
						// Factory type "6" routes to the testing-centre screen; every other type
						// uses the general shop screen.
						if("6".equals(fb.getFactorytype())){//如果是检测中心
							intent.setClass(context, TestingViewActivity.class);
						}else{
							intent.setClass(context, FactoryViewActivity.class);
						}
						context.startActivity(intent);
					}else{
						Log.i("yjtc", "FactoryAdapter--factoryid_xz---------fb.getId():"+fb.getId());
						srsa.factoryid_xz=fb.getId();
						srsa.factoryname_xz=fb.getName();
						srsa.tuichu();
					}
				}
			});
			iv_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android allows this only when the app holds the CALL_PHONE permission.
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+fb.getTel()));
	  				context.startActivity(intent);
				}
			});
			tv_distance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {  
					//"factoryname"："店铺名", factorytele:店铺电话，"latitude":"店铺纬度", "longitude":"店铺经度"}
					String params="{\"factoryname\":\""+fb.getName()+"\",\"factorytele\":\""+fb.getTel()+"\",\"latitude\":\""+fb.getLatitude()+"\", \"longitude\":\""+fb.getLongitude()+"\"}";
					BaiduMapDialog bmd=new BaiduMapDialog(context,srsa,params);
					bmd.show();
				}
			});
		} catch (Exception e) {
			// Any failure while binding is only logged, and whatever view exists so far is still
			// returned, so one bad bean leaves its row partly filled but doesn't crash the list.
			e.printStackTrace();
			Log.i("yjtc", "FactoryAdapter--error:"+e.toString());
		}
		return convertView;
	}
	
	
	/**
	 * 判断距离（用百度提供的方法）
	 */
	public int logMsg(double j_latitude,double j_longitude,double rf_latitude,double rf_longitude){
		// Returns -1 if any of the four coordinates is negative; otherwise it returns Baidu's
		// DistanceUtil result in meters, truncated to an int, or -1 if that call throws.
		int yueju=-1;
		
		if((j_latitude>=0&&j_longitude>=0)&&(rf_latitude>=0&&rf_longitude>=0)){
		}else{
			return yueju;
		}
		  
		try {
			LatLng start = new LatLng(j_latitude, j_longitude);  
			LatLng end = new LatLng(rf_latitude, rf_longitude);
			if(rf_latitude>=0&&rf_longitude>=0){
				double distance = DistanceUtil.getDistance(start, end);
				yueju=(int) distance;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  yueju;
	}
	
	
	/**
	 * Draws stars left of the partial star with star_0 and stars right of it with star_10, and
	 * picks the partial star from xs_list by tenths. For example, a score of 3.4 falls in (3,4],
	 * so sd = 4 and star 4 uses xs_list.get(4), which is star_6.
	 */
	private void xsFF(ImageView iv_itemfactory_xing1,
			ImageView iv_itemfactory_xing2,ImageView iv_itemfactory_xing3,
			ImageView iv_itemfactory_xing4,ImageView iv_itemfactory_xing5,
			float count) {
		Log.i("yjtc", "==FactoryViewActivity==================count:"+count);
		if(count<=1){
			// At exactly 1.0, sd is 10, which selects star_0, the same image used for the stars
			// before a partial one.
			int sd = (int) (count*10);//0到10的下标
			int xs = xs_list.get(sd);    //对应的星级
			iv_itemfactory_xing1.setBackgroundResource(xs);
			iv_itemfactory_xing2.setBackgroundResource(xing10);
			iv_itemfactory_xing3.setBackgroundResource(xing10);
			iv_itemfactory_xing4.setBackgroundResource(xing10);
			iv_itemfactory_xing5.setBackgroundResource(xing10);
		}else if(count>1&&count<=2){
			int sd = (int) ((count-1)*10);//0到10的下标
			int xs = xs_list.get(sd);    //对应的星级
			iv_itemfactory_xing1.setBackgroundResource(xing0);
			iv_itemfactory_xing2.setBackgroundResource(xs);
			iv_itemfactory_xing3.setBackgroundResource(xing10);
			iv_itemfactory_xing4.setBackgroundResource(xing10);
			iv_itemfactory_xing5.setBackgroundResource(xing10);
		}else if(count>2&&count<=3){
			int sd = (int) ((count-2)*10);//0到10的下标
			int xs = xs_list.get(sd);    //对应的星级
			iv_itemfactory_xing1.setBackgroundResource(xing0);
			iv_itemfactory_xing2.setBackgroundResource(xing0);
			iv_itemfactory_xing3.setBackgroundResource(xs);
			iv_itemfactory_xing4.setBackgroundResource(xing10);
			iv_itemfactory_xing5.setBackgroundResource(xing10);
		}else if(count>3&&count<=4){
			int sd = (int) ((count-3)*10);//0到10的下标
			int xs = xs_list.get(sd);    //对应的星级
			iv_itemfactory_xing1.setBackgroundResource(xing0);
			iv_itemfactory_xing2.setBackgroundResource(xing0);
			iv_itemfactory_xing3.setBackgroundResource(xing0);
			iv_itemfactory_xing4.setBackgroundResource(xs);
			iv_itemfactory_xing5.setBackgroundResource(xing10);
		}else if(count>4&&count<5){
			int sd = (int) ((count-4)*10);//0到10的下标
			int xs = xs_list.get(sd);    //对应的星级
			iv_itemfactory_xing1.setBackgroundResource(xing0);
			iv_itemfactory_xing2.setBackgroundResource(xing0);
			iv_itemfactory_xing3.setBackgroundResource(xing0);
			iv_itemfactory_xing4.setBackgroundResource(xing0);
			iv_itemfactory_xing5.setBackgroundResource(xs);
		}else{
			iv_itemfactory_xing1.setBackgroundResource(xing0);
			iv_itemfactory_xing2.setBackgroundResource(xing0);
			iv_itemfactory_xing3.setBackgroundResource(xing0);
			iv_itemfactory_xing4.setBackgroundResource(xing0);
			iv_itemfactory_xing5.setBackgroundResource(xing0);
		}
	}

}
