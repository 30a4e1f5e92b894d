/*
 * Sends an edited address with a user_address_update request and closes the edit screen when the
 * server answers status "0". The constructor stores only the context. initAppSave must be called
 * before execution to supply the address id, wid, user code, region, detail, phone, contact name,
 * default flag and the activity to finish. The reply reaches onPostExecute through return_value.
 * The YanAsy superclass calls wrap the work.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.AddAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressUpdetaAsy extends YanAsy{

	private HttpPostNet httppost;

	private Context context;
	
	private AddAddressActivity ama;
	
	String return_value;
	
	String id;
	String wid;
	String usercode;
	String province;
	String city;
	String area;
	String addrDetail;
	String tel;
	String name;
	String isDefault;
	
	private List<String> paraments_names = new ArrayList<String>();
	
	private List<String> paraments_values = new ArrayList<String>();

	public AddressUpdetaAsy(Context context) {
		this.context = context;
		super.setContext(context);
	}
	

	/**
	 * Values are stored exactly as given. Nothing is checked here, so any null is still added to
	 * the request lists in doInBackground.
	 */
	public void initAppSave(String id,String wid,String usercode,String province,String city,String area,
            String addrDetail,String tel,String name,String isDefault,AddAddressActivity ama){
		
		this.id = id;
		this.wid = wid;
		this.usercode = usercode;
		this.province = province;
		this.city = city;
		this.area = area;
		this.addrDetail = addrDetail;
		this.tel = tel;
		this.name = name;
		this.isDefault = isDefault;
		
		this.ama = ama;
	}
	
	protected String[] doInBackground(Void... params){
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			paraments_names.add("method");
			paraments_values.add("user_address_update");
			
			paraments_names.add("id");
			paraments_values.add(id);
			
			paraments_names.add("wid");
			paraments_values.add(wid);
			
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			
			paraments_names.add("province");
			paraments_values.add(province);
			
			paraments_names.add("city");
			paraments_values.add(city);

			paraments_names.add("area");
			paraments_values.add(area);
			
			paraments_names.add("addrDetail");
			paraments_values.add(addrDetail);
			
			paraments_names.add("tel");
			paraments_values.add(tel);
			
			// The name passed to initAppSave is sent under the key contractPerson.
			paraments_names.add("contractPerson");
			paraments_values.add(name);
			
			paraments_names.add("isDefault");
			paraments_values.add(isDefault);
			
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(String result[]) {
		Log.i("repaircar", "==SaveAddressAsy====return_value:"+return_value);
		try {
			JSONObject jsonobject = new JSONObject(return_value);
			String status = jsonobject.getString("status");
			// On any other status, or a reply that fails to parse, no message is shown and the
			// screen stays open. ama is used without a null check, so initAppSave must supply it.
			if(status.equals("0")){
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				ama.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "AddressUpdetaAsy--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}
}
