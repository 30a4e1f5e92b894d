/*
 * Fetches the user's saved addresses with a user_address_select request and loads them into a list
 * the caller passes in. Whichever screen started it is then refreshed: ReceiptAddressActivity,
 * ChoiceAddressActivity, or both, and either reference may be null. The background step only posts
 * the request and stores the raw reply in return_value. onPostExecute rebuilds the list in place
 * and then updates that screen's adapter and pull-to-refresh view. Unlike the other address tasks,
 * it extends AsyncTask directly.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.ChoiceAddressActivity;
import com.ralrinex.repaircar.activity.ReceiptAddressActivity;
import com.ralrinex.repaircar.bean.ReceiptAddressBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressSelectAsy extends AsyncTask<Void, Void, String[]>{

	private HttpPostNet httppost;

	private Context context;
	
	private String return_value;
	
	private String neturl;
	
	private String usercode;
	
	private ReceiptAddressActivity raa;
	private ChoiceAddressActivity caa;

	private List<String> paraments_names = new ArrayList<String>();
	
	private List<String> paraments_values = new ArrayList<String>();

	private List<ReceiptAddressBean> list;

	/**
	 * Nothing here changes this flag, so every successful load tells the list views that more data
	 * exists.
	 */
	boolean hasMoreData = true;

	public AddressSelectAsy(Context context,String usercode,List<ReceiptAddressBean> list,
			ReceiptAddressActivity raa,ChoiceAddressActivity caa){
		super();
		this.context = context;
		this.usercode = usercode;
		this.list = list;
		this.raa = raa;
		this.caa = caa;
	}

	protected String[] doInBackground(Void... params){
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("wid");
			// wid is sent with an empty value.
			paraments_values.add("");
			paraments_names.add("method");
			paraments_values.add("user_address_select");
			
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(String result[]) {
		try{
		    Log.i("repaircar", "AddressSelectAsy---onPostExecute--return_value:"+return_value);
			JSONObject jsonobj = new JSONObject(return_value);
			String status = jsonobj.getString("status");
			// Only status "0" replaces the list. Any other status leaves the old entries and the
			// adapters as they were.
			if(status.equals("0")){
				// The list is cleared in place, so the caller's list object stays the one that is
				// filled. If an entry lacks a key, getString throws. The list then keeps only the
				// entries added before it, and the adapter notify is skipped.
				list.clear();
				JSONArray jsonarray = jsonobj.getJSONArray("addresslist");
				for (int k = 0; k< jsonarray.length(); k++) {
				    ReceiptAddressBean rab = new ReceiptAddressBean();
				    JSONObject gojson = jsonarray.getJSONObject(k);
				
				    rab.setId(gojson.getString("id"));
				    rab.setName(gojson.getString("name"));
				    rab.setTele(gojson.getString("tele"));
				    rab.setSheng(gojson.getString("sheng"));
				    rab.setShi(gojson.getString("shi"));
				    rab.setQu(gojson.getString("qu"));
				    rab.setShengid(gojson.getString("sheng_id"));
				    rab.setShiid(gojson.getString("shi_id"));
				    rab.setQuid(gojson.getString("qu_id"));
				    rab.setWid(gojson.getString("wid"));
				    rab.setAddress(gojson.getString("address"));
				    
				    // Boolean.parseBoolean gives true only for "true" in any letter case, so
				    // values such as "1" or "yes" give false.
				    boolean zhu = Boolean.parseBoolean(gojson.getString("isZhu"));
				    
				    rab.setZhu(zhu);
				    
				    list.add(rab);
				}
				
				
				if(raa!=null){
					raa.addressadapter.notifyDataSetChanged();
					raa.ptrv_receiotaddress_list.onPullDownRefreshComplete();
					raa.ptrv_receiotaddress_list.onPullUpRefreshComplete();
					raa.ptrv_receiotaddress_list.setHasMoreData(hasMoreData);
					raa.setLastUpdateTime();
				}
				if(caa!=null){
					caa.addressadapter.notifyDataSetChanged();
				    caa.ptrv_choiceaddress_list.onPullDownRefreshComplete();
				    caa.ptrv_choiceaddress_list.onPullUpRefreshComplete();
				    caa.ptrv_choiceaddress_list.setHasMoreData(hasMoreData);
				    caa.setLastUpdateTime();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "AddressSelectAsy--"+e.toString());
		} finally {
			// Runs after success and failure alike, so both refresh spinners stop even when
			// parsing throws or the status is not "0".
			if(raa!=null){
				raa.ptrv_receiotaddress_list.onPullDownRefreshComplete();
				raa.ptrv_receiotaddress_list.onPullUpRefreshComplete();
			}
			if(caa!=null){
				caa.ptrv_choiceaddress_list.onPullDownRefreshComplete();
				caa.ptrv_choiceaddress_list.onPullUpRefreshComplete();
			}
		}
		super.onPostExecute(result);
	}
}
