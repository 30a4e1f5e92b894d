/*
 * Downloads the user's car list and turns each entry into a CarBean with new CarBrand, CarType and
 * CarStyle objects. The list is saved through SharedPreferencesHelper. After saving, it notifies
 * whichever of RescueFragment or CarInfoActivity it was given; those screens are told to refresh
 * but are not handed the list. The reply reaches onPostExecute through return_value.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CarInfoActivity;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.CarBrand;
import com.ralrinex.repaircar.bean.CarStyle;
import com.ralrinex.repaircar.bean.CarType;
import com.ralrinex.repaircar.fragment.RescueFragment;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询用户车辆列表并保存到本地
 */
public class UserCarAsy extends AsyncTask<Void,Void,String[]>{
	
	private String usercode;
	private Context context;
	private Activity activity;
	private HttpPostNet httppost;
	private String return_value;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private RescueFragment rescuefragment;
	private CarInfoActivity carinfoactivity;
	
	/**
	 * Either screen may be null; only non-null ones are notified.
	 */
	public UserCarAsy(Context context,Activity activity,String usercode,RescueFragment rescuefragment,
			CarInfoActivity carinfoactivity){
		this.context = context;
		this.activity = activity;
		this.rescuefragment = rescuefragment;
		this.carinfoactivity = carinfoactivity;
		this.usercode = usercode;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/CarUser.ashx";
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("method");
			// Method selectcar with the usercode asks for that user's cars.
			paraments_values.add("selectcar");
			Log.i("repaircar", "==UserCarAsy====usercode:"+usercode);
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		try {	
			List<CarBean> carbeanlist = new ArrayList<CarBean>();
			// An empty reply skips parsing and saving but still notifies the screens. A null reply
			// passes this check, throws in the constructor and so skips the notifications.
			if(!"".equals(return_value)){
				JSONObject obj = new JSONObject(return_value);
				// carlist is read as a string and parsed again, so the field may hold either a
				// JSON array or its text form.
				String carlist = obj.getString("carlist");
				JSONArray arraylist = new JSONArray(carlist);
				Log.i("repaircar", "==UserCarAsy====onPostExecute====return_value:"+return_value);
				for(int k=0;k<arraylist.length();k++){
					JSONObject json_car = arraylist.getJSONObject(k);
					CarBean cb = new CarBean();
					cb.setCarid(json_car.getString("carid"));
					cb.setIcensenum(json_car.getString("carnum"));
					cb.setCarjia(json_car.getString("carjia"));
					cb.setGongli(json_car.getString("gongli"));
					cb.setNian(json_car.getString("nian"));
					// ismo must be an integer string. Any other value throws
					// NumberFormatException, which aborts the whole list, the save and the
					// notifications.
					cb.setIsMo(Integer.parseInt(json_car.getString("ismo")));
					cb.setDisplacement(json_car.getString("carpl"));
					cb.setTransmission(json_car.getString("carfdj"));
					cb.setFdjh(json_car.getString("fdjh"));
					
					// Each car's style, type and brand are built from flat fields of the same JSON
					// item.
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
				// Saving happens only after every item has parsed, so one bad item means nothing
				// is saved.
				sph.putCarBeanList(context, carbeanlist);
			}
			// Notifications come after the save, so they follow the helper receiving the new list.
			if(rescuefragment!=null){
				rescuefragment.UserCarHandle();
			}
			if(carinfoactivity!=null){
				carinfoactivity.viewRefresh2();
			}	
		} catch (Exception e) {
			// Any failure is only printed; no screen is told the load failed.
			e.printStackTrace();
		}
	}
}
