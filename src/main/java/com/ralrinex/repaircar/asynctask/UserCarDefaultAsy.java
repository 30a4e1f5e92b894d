/*
 * Sends the stored usercode, the given carid as "vehiclenum" and the method "ismocar" to the
 * car-user service, then rebuilds the user's car list from the reply. doInBackground posts the
 * request and keeps the raw reply in return_value. onPostExecute then runs on the UI thread: it
 * parses the reply's "carlist" into CarBean objects with nested brand, type and style, stores them
 * through SharedPreferencesHelper and calls gotoBack on the activity. doInBackground always
 * returns null, so the reply passes between the two phases only through the field.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CarInfoActivity;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.CarBrand;
import com.ralrinex.repaircar.bean.CarStyle;
import com.ralrinex.repaircar.bean.CarType;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCarDefaultAsy extends YanAsy{
	private HttpPostNet httppost;
	private String return_value;
	/**
	 * Parallel lists: the value at each index belongs to the name at the same index, so every add
	 * to one must be matched by an add to the other in the same order.
	 */
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private Context context;
	private CarInfoActivity carinfoactivity;
	private String carid;
    /**
     * The context is kept here and also handed to the parent through setContext; the activity may
     * be null, in which case the list is still saved but no navigation happens.
     */
    public UserCarDefaultAsy(Context context,String carid,CarInfoActivity carinfoactivity)
    {
    	this.context = context;
    	this.carinfoactivity = carinfoactivity;
    	this.carid = carid;
    	super.setContext(context);
    }
	@Override
    protected String[] doInBackground(Void... params) {
        try {
        	super.doInBackground(params);
            httppost = new HttpPostNet(context);
            String neturl = "http://service.example/interfaceflie/CarUser.ashx";
            
    		paraments_names.add("usercode");
    		paraments_values.add(sph.getString(context, "usercode", ""));
    		
    		paraments_names.add("vehiclenum");
    		paraments_values.add(carid);
    		
    		paraments_names.add("method");
    		paraments_values.add("ismocar");

        	// If the post throws, the catch below leaves return_value null; the failure only
        	// becomes visible when onPostExecute tries to parse it.
        	return_value = httppost.http_post(neturl, paraments_names, paraments_values);
	            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	@Override
    protected void onPostExecute(String[] result) {
        Log.i("repaircar", "==UserCarDefaultAsy====onPostExecute====return_value:" + return_value);
        try {
        	List<CarBean> carbeanlist = new ArrayList<CarBean>();
        	// An empty reply skips parsing and saving but still calls gotoBack; a null reply
        	// passes this test, the JSON parse then fails, and the catch skips the navigation as
        	// well.
        	if(!"".equals(return_value)){
        		JSONObject jb = new JSONObject(return_value);
        		// carlist is read as a string and parsed again, so the server may send it either
        		// as a JSON array or as a string that holds one.
        		String carlist = jb.getString("carlist");
        		JSONArray arraylist = new JSONArray(carlist);
		        Log.i("repaircar", "==UserCarDefaultAsy====onPostExecute====arraylist:" + arraylist.length());
        		for(int k = 0;k<arraylist.length();k++){
        			JSONObject json_car = arraylist.getJSONObject(k);
        			CarBean cb = new CarBean();
        			cb.setCarid(json_car.getString("carid"));
        			cb.setIcensenum(json_car.getString("carnum"));
        			cb.setCarjia(json_car.getString("carjia"));
        			cb.setGongli(json_car.getString("gongli"));
        			cb.setNian(json_car.getString("nian"));
        			// ismo arrives as text; a non-numeric value throws NumberFormatException,
        			// which leaves the loop, so nothing is stored and gotoBack is not reached.
        			cb.setIsMo(Integer.parseInt(json_car.getString("ismo")));
        			cb.setDisplacement(json_car.getString("displacement"));
        			cb.setTransmission(json_car.getString("transmission"));
        			cb.setFdjh(json_car.getString("fdjh"));
        			
        			CarStyle carstyle = new CarStyle();
        			carstyle.setId(json_car.getString("carstyleid"));
        			carstyle.setStylename(json_car.getString("carstylename"));
        			
        			CarType cartype = new CarType();
        			cartype.setId(json_car.getString("cartypeid"));
        			cartype.setTypename(json_car.getString("cartypename"));
        			
        			  
        			CarBrand carbrand = new CarBrand();
        			carbrand.setId(json_car.getString("carbrandid"));
        			carbrand.setBrandname(json_car.getString("carbrandname"));
        			carbrand.setImageurl(json_car.getString("imgurl"));
        			
        			cb.setCarbrand(carbrand);
        			cb.setCartype(cartype);
        			cb.setCarstyle(carstyle);
        			
        			carbeanlist.add(cb);

        		}

				// The list is handed over only after every element parsed, so a missing key on any
				// one car stores nothing at all.
				sph.putCarBeanList(context, carbeanlist);
            }
        	if(carinfoactivity!=null){
        		carinfoactivity.gotoBack(null);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	// In finally so the parent's post-execute step runs whether parsing succeeded or
        	// threw.
        	super.onPostExecute(result); 
        }
    }
}
