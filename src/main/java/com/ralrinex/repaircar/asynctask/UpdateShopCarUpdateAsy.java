/*
 * Changes a shopping cart entry on the server. Type 1 sets a new quantity and type 2 removes the
 * entry. The Discount supplies the entry id and current count. The reply is only checked for being
 * JSON, and no caller learns the outcome.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.bean.Discount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车：修改数量（type 1）或移除（type 2）
 */
public class UpdateShopCarUpdateAsy extends YanAsy{
	
	private Context context;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private HttpPostNet httppost;
	private String return_value,usercode;
	/**
	 * count is a change applied to the current quantity, not the new quantity itself.
	 */
	private int type = 1,count = 0;
	private Discount discount;
	private String activiid;
	
	public UpdateShopCarUpdateAsy(Context context,int type,String usercode,int count,
			Discount discount){
		this.context = context;
		this.type = type;
		this.usercode = usercode;
		this.count = count;
		this.discount = discount;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			
			httppost = new HttpPostNet(context);
			String neturl = "http://shop.carservice.example/shop/shopmgrapp.ashx";
			Log.i("repaircar", "UpdateShopCarUpdateAsy---------neturl:"+neturl);
			if(type==1){
				// New quantity = current count + count. For example, 3 + (-1) sends bc=2, while 1
				// + (-1) gives 0 and adds no parameters.
				int countvg = discount.getDiscount_count()+count;
				Log.i("repaircar", "UpdateShopCarUpdateAsy---------type:"+type+"==usercode:"+usercode+
						"==countvg:"+countvg+"==ic:"+discount.getId());
				// When this guard fails, the lists stay empty, yet the post below still goes out
				// with no parameters.
				if(discount!=null&&countvg>0){
					paraments_names.add("usercode");
					paraments_values.add(usercode);
					paraments_names.add("ic");
					paraments_values.add(discount.getId());
					paraments_names.add("bc");
					paraments_values.add(countvg+"");
					paraments_names.add("method");
					paraments_values.add("modifyNum");
				}
			}else if(type==2){
				// Removal sends the entry id under "id", while the quantity change sends it under
				// "ic".
				if(discount!=null){
					paraments_names.add("usercode");
					paraments_values.add(usercode);
					paraments_names.add("id");
					paraments_values.add(discount.getId());
					paraments_names.add("method");
					paraments_values.add("remove");
				}
			}
			// Types other than 1 or 2 also reach this call with empty parameter lists.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "UpdateShopCarUpdateAsy====return_value:"+return_value);
		try {
			// A null or empty reply skips parsing. Otherwise the object is built only so malformed
			// JSON lands in the catch; its contents are not read.
			if(return_value!=null&&!"".equals(return_value)){
				new JSONObject(return_value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "InsertShopCartAsy--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}	
}
