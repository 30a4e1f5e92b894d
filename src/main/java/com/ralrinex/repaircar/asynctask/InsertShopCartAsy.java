/*
 * Adds a product to the shopping cart by posting its id, quantity, total price, attr, skuid and
 * user code to the shop service, then shows the server's errCode as a toast. doInBackground posts
 * the form and keeps the raw reply in return_value, which onPostExecute parses on the UI thread.
 * The constructor gives the context to the base YanAsy, and both overrides call through to the
 * matching base methods.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <br/>类描述: 加入购物车
 */
public class InsertShopCartAsy extends YanAsy {

	private HttpPostNet httppost;
	private Context context;
	private String return_value;
	
	private String usercode;
	private String productId;
	private String totPrice;
	private String productNum;
	/**
	 * Only a field default: the single constructor always overwrites it with its skuid argument,
	 * even when that argument is null.
	 */
	private String skuid="0";
	private String attr;
	
	private List<String> paraments_names=new ArrayList<String>();
	private List<String> paraments_values=new ArrayList<String>();
	
	public InsertShopCartAsy(Context context,String usercode,String productId, String totPrice,String productNum, String skuid,String attr) {
		this.context=context;
		this.usercode=usercode;
		this.productId=productId;
		this.totPrice=totPrice;
		this.productNum=productNum;
		this.skuid=skuid;
		this.attr=attr;
		
		super.setContext(context);
	}
	
	
	@Override 
	protected String[] doInBackground(Void... params) {
		try{
			super.doInBackground(params);
		
			httppost=new HttpPostNet(context);
			
			// wid comes from saved preferences and falls back to "5" when none is stored.
			String wid=SharedPreferencesHelper.getString(context, "wid", "5");
			
			String neturl="http://shop.example/shop/shopmgrapp.ashx";
			Log.i("yjtc","ActionActivity====productid:"+productId+"=="+"wid:"+"5");
			Log.i("yjtc","ActionActivity====mid:"+skuid+"=="+"attr:"+attr);
			Log.i("yjtc","ActionActivity====bc:"+productNum+"=="+"totprice:"+totPrice+"=="+"usercode:"+usercode);
			
			Log.i("yjtc","==InsertShopCartAsy====neturl:"+neturl);
			Log.i("yjtc","==InsertShopCartAsy====method:"+"addCart");
			
			// skuid is sent under the name mid and productNum under bc. The name and value lists
			// must stay index-aligned.
			paraments_names.add("productid");
			paraments_values.add(productId);
			
			paraments_names.add("wid");
			paraments_values.add(wid);
			
			paraments_names.add("mid");
			paraments_values.add(skuid);
			
			paraments_names.add("attr");
			paraments_values.add(attr);
			
			paraments_names.add("bc");
			paraments_values.add(productNum);
			
			paraments_names.add("totprice");
			paraments_values.add(totPrice);

			paraments_names.add("usercode");
			paraments_values.add(usercode);
			
			paraments_names.add("method");
			paraments_values.add("addCart");
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		
		Log.i("yjtc","InsertShopCartAsy====return_value:"+return_value);
		
		try{
			// A null or empty reply, as left by a failed post, shows nothing.
			if(return_value!=null && !"".equals(return_value)){
				JSONObject jsonobj=new JSONObject(return_value);
				String text=jsonobj.getString("errCode");
				
				// Whatever errCode holds is toasted as it is, on success as well as on failure. A
				// missing errCode throws into the catch.
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				
			}
			
		}catch(Exception e){
			
			e.printStackTrace();
			
			Log.i("yjtc","InsertShopCartAsy--error:"+e.toString());
			return;
		}finally{
			// Also runs after the return in the catch.
			super.onPostExecute(result);
		}

	}

}
