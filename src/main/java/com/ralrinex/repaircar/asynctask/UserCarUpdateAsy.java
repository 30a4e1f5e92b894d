/*
 * Validates an edited car and, if the plate number, brand, type and style ids are all filled,
 * posts it to the car-user service with method "updatecar". It follows the same two-phase flow as
 * the save task. doInBackground sets tip_msg for the first empty field, or sends the carid
 * followed by the car's fields and keeps the reply in return_value. onPostExecute shows the
 * prompt, a success toast, or a failure toast, and closes the edit activity on success.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.EditCarActivity;
import com.ralrinex.repaircar.bean.ViewBrandTypeStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserCarUpdateAsy extends YanAsy{

	private HttpPostNet httppost;
	/**
	 * Initialised to "", so when validation fails or the post throws, onPostExecute falls through
	 * to the failure toast.
	 */
	private String return_value = "";
	/**
	 * Non-empty only when validation failed; in that case it is shown in place of any server
	 * result.
	 */
	private String tip_msg = "";
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private String usercode;
	private String carid;
	public ViewBrandTypeStyle vbts_add;
	private EditCarActivity edactivity;
	
    /**
     * carid identifies the car being changed and is sent first, ahead of the same fields the save
     * task sends.
     */
    public UserCarUpdateAsy(Context context,String usercode,String carid,ViewBrandTypeStyle vbts_add,EditCarActivity edactivity)
    {
    	this.context = context;
    	this.usercode = usercode;
    	this.carid = carid; 
    	this.vbts_add = vbts_add;
    	this.edactivity = edactivity;
    	super.setContext(context);
    }
    
    @Override
    protected String[] doInBackground(Void... params) {
        try {
        	super.doInBackground(params);
            httppost = new HttpPostNet(context);
            String neturl = "http://service.example/interfaceflie/CarUser.ashx";
            
    		// With a null vbts_add nothing is checked or sent, and the user sees the failure
    		// toast.
    		if(vbts_add!= null){
    			Boolean goss = false;
    			// Checks stop at the first empty field in the order plate, brand, type, style;
    			// e.g. filled plate and brand with an empty type id shows the type prompt. A null
    			// field counts as filled, because "".equals(null) is false.
    			if("".equals(vbts_add.getIcensenum())){
    				tip_msg = "请输入【车牌号】！";
    			}else{
    				if("".equals(vbts_add.getBrandid())){
    					tip_msg = "请选择汽车的相关品牌！";
        			}else{
        				if("".equals(vbts_add.getTypeid())){
        					tip_msg = "请选择汽车的相关型号！";
            			}else{
            				if("".equals(vbts_add.getStyleid())){
            					tip_msg = "请选择汽车的相关款式！";
                			}else{
                				goss = true;
                			}
            			}
        			}
    			}
    			if(goss){
	        		// Each name and its value are added together, so the two lists stay aligned by
	        		// index.
	        		paraments_names.add("carid");
	        		paraments_values.add(carid);
	        		
	        		paraments_names.add("usercode");
	        		paraments_values.add(usercode);
	        		
	        		paraments_names.add("brandid");
	        		paraments_values.add(vbts_add.getBrandid());
	        		
	        		paraments_names.add("icensenum");
	        		paraments_values.add(vbts_add.getIcensenum());
	        		
	        		paraments_names.add("carstyle");
	        		paraments_values.add(vbts_add.getStyleid());
	        		
	        		paraments_names.add("carclass");
	        		paraments_values.add("");
	        		
	        		paraments_names.add("caryear");
	        		paraments_values.add(vbts_add.getAge());
	        		
	        		paraments_names.add("vehiclenum");
	        		paraments_values.add(vbts_add.getVehiclenum());
	        		
	        		paraments_names.add("kilometers");
	        		paraments_values.add(vbts_add.getKilometers());
	        		
	        		paraments_names.add("cartype");
	        		paraments_values.add(vbts_add.getTypeid());
	        		
	        		paraments_names.add("displacement");
	        		paraments_values.add(vbts_add.getDisplacement());
	        		
	        		paraments_names.add("transmission");
	        		paraments_values.add(vbts_add.getTransmission());
	        		
	        		paraments_names.add("fdjh");
	        		paraments_values.add(vbts_add.getFdjh());
	        		
	        		paraments_names.add("method");
	        		paraments_values.add("updatecar");
	
	            	// Any exception is caught below and logged, leaving return_value "".
	            	return_value = httppost.http_post(neturl, paraments_names, paraments_values);
    			}
    		}
	            
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("repaircar", "==UserCarSaveAsy====error:" + e.toString());
        }
        return null;
    }
	
	@Override
    protected void onPostExecute(String[] result) {
        Log.i("repaircar", "==UserCarSaveAsy====return_value:" + return_value);
        try {
        	// A validation prompt wins over any reply, so the reply is only examined when the
        	// request was actually sent.
        	if(!"".equals(tip_msg)){
        		Toast.makeText(context, tip_msg, Toast.LENGTH_SHORT).show();
        	}else if(return_value != null && !"".equals(return_value) && "0".equals(new JSONObject(return_value).getString("status"))){
        		Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
        		// Closing the edit screen happens only on success; the activity reference is used
        		// without a null check.
        		edactivity.finish();
        	}else{
        		Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show();
        	}
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("repaircar", "CarBrandTypeStyle--error:" + e.toString());
        }finally{
        	super.onPostExecute(result); 
        }
    }
}
