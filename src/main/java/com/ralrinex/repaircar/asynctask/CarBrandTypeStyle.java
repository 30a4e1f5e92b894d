/*
 * Fetches a car brand, model or style list from the server, choosing which by a mode set in the
 * constructor: 0 for brands, 1 for the models of a brand code, 2 for the styles of a model code.
 * doInBackground builds the parameter lists for that mode, posts them and keeps the raw reply in
 * return_value. onPostExecute then passes that string to whichever SelectCarDialog method matches
 * the same mode. The mode field is the shared state that keeps the request and its callback in
 * step.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.bean.CarType;
import com.ralrinex.repaircar.dialog.SelectCarDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取车信息
 * 品牌、车型、款式（参数）
 */
public class CarBrandTypeStyle extends YanAsy{

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	/**
	 * Controls both the request that is built and the dialog callback that runs; only 0, 1 and 2
	 * are handled, and any other value sends no parameters and calls no callback.
	 */
	private int mode=0;//传递 参数形式
	/**
	 * Kept parallel with paraments_values, so the name at index i pairs with the value at index i;
	 * every add to one list must be matched in the other, in the same order.
	 */
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String brandcode;//品牌代码
	private String typecode;//车型代码
	
	private SelectCarDialog scd;
	
	

	private ArrayList<CarType>brandType;//车类型及代码列表


	/**
	 * 品牌
	 * @param context
	 * @param scd
	 */
	public CarBrandTypeStyle(Context context, SelectCarDialog scd) {
		super();
		this.context = context;
		this.scd=scd;
		this.mode=0;
		super.setContext(context);
	}


	/**
	 * 车型
	 * @param context
	 * @param scd
	 * @param brandcode
	 */
	public CarBrandTypeStyle(Context context,SelectCarDialog scd,String brandcode) {
		super();
		this.context = context;
		this.brandcode=brandcode;
		this.scd=scd;
		this.mode=1;
		super.setContext(context);

	}


	/**
	 * 款式
	 * @param context
	 * @param scd
	 * @param typecode
	 * @param i
	 */
	public CarBrandTypeStyle(Context context,SelectCarDialog scd,String typecode,int i) {
		super();
		this.context = context;
		this.typecode=typecode;
		this.scd=scd;
		this.mode=2;
		super.setContext(context);
	}



	@Override
	protected String[] doInBackground(Void... arg0) {
		
		try {
			super.doInBackground(arg0);
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/CarBrandTypeStyle.ashx";	
			if (mode==0) {
				paraments_names.add("method");
				paraments_values.add("carbrand");
			}else if(mode==1){
				paraments_names.add("brandcode");
				paraments_values.add(brandcode);
	     		paraments_names.add("method");
				paraments_values.add("cartype");
			}else if(mode==2){
				paraments_names.add("typecode");
				paraments_values.add(typecode);
	     		paraments_names.add("method");
				paraments_values.add("carstyle");
			}
			// If posting throws, the exception is printed and return_value stays null, and that
			// null is what the dialog receives in onPostExecute.
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {

		try {
			if (mode==0) {
				scd.deHandle(return_value);
			}else if(mode==1){
				scd.clickBrand(return_value);
			}else if(mode==2){
				scd.clicktype(return_value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "CarBrandTypeStyle--error:"+e.toString());
		}finally{
			// Because this is in finally, the superclass post-execute step runs even when the
			// dialog callback throws.
			super.onPostExecute(result);
		}	
			
	}


	public void setBrandType(ArrayList<CarType> brandType) {
		this.brandType = brandType;
	}
	
	

}
