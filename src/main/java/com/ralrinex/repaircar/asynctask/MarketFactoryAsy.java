/*
 * Places one marker per factory on a Baidu map, with a label bitmap chosen by factory type and by
 * whether getIsFK is "1". The worker thread creates the LabelBitmap helper, the AppointmentView
 * and a descriptor per factory. The UI thread then builds each marker's icon again and adds the
 * marker at the factory's latitude and longitude. It stores a JSON form of the factory in the
 * marker title and appends the marker to the caller's list. Markerlist is shared with the caller
 * and only grows here.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.LabelBitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralrinex.customview.AppointmentView;
import com.ralrinex.repaircar.bean.FactoryBean;

import java.util.ArrayList;
import java.util.List;

public class MarketFactoryAsy extends AsyncTask<String, Integer, Boolean>{
	
	private Context context;
	private LabelBitmap lablebitmap;
	private BaiduMap mBaiduMap;
	private int screenWidth;
	private AppointmentView appointmentview;
	private List<BitmapDescriptor> list_bdse;
	private List<FactoryBean> factorylist;
	private List<Marker> Markerlist;
	
	
	public MarketFactoryAsy(Context context,BaiduMap mBaiduMap,int screenWidth,List<FactoryBean> factorylist,List<Marker> Markerlist){
		this.context = context;
		this.mBaiduMap = mBaiduMap;
		this.screenWidth = screenWidth;
		this.factorylist = factorylist;
		this.Markerlist = Markerlist;
	}
	@Override
	protected Boolean doInBackground(String... arg0) {
		try
		{
			lablebitmap = new LabelBitmap(context,screenWidth);
			list_bdse = new ArrayList<BitmapDescriptor>();
			appointmentview = new AppointmentView();
			for(int k=0;k<factorylist.size();k++){
				FactoryBean fb = factorylist.get(k);
				BitmapDescriptor bd1;
				// isJF is 1 only when getIsFK returns exactly "1"; null or any other value gives
				// 0.
				int isJF = 0;
				if("1".equals(fb.getIsFK())){
					isJF = 1;
				}
				bd1 = BitmapDescriptorFactory.fromBitmap(lablebitmap.getLabelBitmap(fb.getFactorytype(),isJF));
				list_bdse.add(bd1);
			}
		}
		catch(Exception e)
		{
			Log.i("repaircar", "MarketFactoryAsy==doInBackground==erroe:"+e.toString());
			e.printStackTrace();
		}
		return null;
	}
	@Override
    protected void onPostExecute(Boolean result) {
		try
		{
			// Needs lablebitmap and appointmentview from doInBackground; if that step threw before
			// creating them, the first factory here throws, the loop stops and the catch below
			// logs it.
			for(int k=0;k<factorylist.size();k++)
			{
				FactoryBean fb = factorylist.get(k);
				LatLng lla = new LatLng(fb.getLatitude(), fb.getLongitude());

				int isJF = 0;
				if("1".equals(fb.getIsFK())){
					isJF = 1;
				}
				BitmapDescriptor bd1 = BitmapDescriptorFactory.fromBitmap(lablebitmap.getLabelBitmap(fb.getFactorytype(),isJF));
				OverlayOptions oo_op = new MarkerOptions().position(lla)
						.icon(bd1).zIndex(9);
				
				// With no map, no markers are made and Markerlist is left as it is.
				if(mBaiduMap!=null)
				{
					Marker marker = (Marker)(mBaiduMap.addOverlay(oo_op));
					// The title holds the JSON string from getJson, the only per-factory data
					// stored on the marker.
					String jsontitle = appointmentview.getJson(fb);
					marker.setTitle(jsontitle);  //这里是重要点
					if(Markerlist!=null){
						// Appended without clearing, so running the task twice on one list keeps
						// the earlier markers as well.
						Markerlist.add(marker);
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.i("repaircar", "MarketFactoryAsy==onPostExecute==error:"+e.toString());
			e.printStackTrace();
		}
	}
}
