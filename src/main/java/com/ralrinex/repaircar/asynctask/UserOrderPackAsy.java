/*
 * Fetches the package items of one order from the discount service with method "UserOrderPack" and
 * turns the order row into a button that opens the payment screen. doInBackground posts the
 * usercode from preferences and the ordercode, and keeps the raw reply in return_value.
 * onPostExecute parses the reply's "pack" array into Discount objects in list_dis, then attaches a
 * click listener to the given layout. On a click, the listener packs each item into a "~"-joined
 * string and starts PaymentMeansActivity with those strings and the order code.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.PaymentMeansActivity;
import com.ralrinex.repaircar.bean.Discount;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends AsyncTask directly, so no parent hooks run; the Boolean result is always null and
 * onPostExecute ignores it.
 */
public class UserOrderPackAsy extends AsyncTask<String, Integer, Boolean>{
	private HttpPostNet httppost;
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	/**
	 * Filled once in onPostExecute and read later by the click listener, which sees whatever was
	 * parsed before it was attached.
	 */
	private List<Discount> list_dis = new ArrayList<Discount>();
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;	
	private String return_value;
	private String ordercode;
	private LinearLayout ll_tradapter_so;
	
	/**
	 * The layout passed here is the view that receives the click listener once the reply has been
	 * parsed.
	 */
	public UserOrderPackAsy(Context context,String ordercode,LinearLayout ll_tradapter_so){
		this.context = context; 
		this.ordercode = ordercode;
		this.ll_tradapter_so = ll_tradapter_so;
	}
	
	@Override
	protected Boolean doInBackground(String... paramArgs) {
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://service.example/interfaceflie/Discount_user.ashx";

			paraments_names.add("usercode");
			paraments_values.add(sph.getString(context, "usercode", ""));
			
			paraments_names.add("ordercode");
			paraments_values.add(ordercode);
		
			paraments_names.add("method");
			paraments_values.add("UserOrderPack");

		
			Log.i("repaircar", "UserOrderPackAsy==method:" + "UserOrderPack");
			// On failure only a log line is written; return_value stays null, and the parse in
			// onPostExecute then fails.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
        	Log.i("repaircar", "UserOrderPackAsy==doInBackground====return_value:" + return_value);

		} catch (Exception e) {
			Log.i("repaircar", "UserOrderPackAsy==doInBackground==error:" + e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean xresult) {
		 try{
		
			// A null or non-JSON reply, or one without a pack array, throws here; the layout then
			// never gets a listener, so tapping it does nothing.
			JSONArray jsonarray = new JSONObject(return_value).getJSONArray("pack");
	
			for(int k=0;k<jsonarray.length();k++){
				
				// Each element is read as a string and parsed again; an empty element is skipped
				// rather than treated as an error.
				String jsontty = jsonarray.getString(k);
				if(jsontty!=null && !"".equals(jsontty)){
					JSONObject jsonobj = new JSONObject(jsontty);
					
					Discount discount = new Discount();
					discount.setId(jsonobj.get("ids").toString());
					discount.setDiscount_name(jsonobj.get("productName").toString());
					discount.setDiscount_code(jsonobj.get("productId").toString());
					discount.setExplain(jsonobj.get("description").toString());
					// The integral, totPrice, limitednumber and productNum fields are parsed from
					// text; a bad number throws and stops the loop before the listener is set,
					// leaving earlier items in list_dis unused.
					discount.setDiscount_Integral(Integer.parseInt(jsonobj.get("integral").toString()));
					discount.setDiscount_price(Float.parseFloat(jsonobj.get("totPrice").toString()));
					discount.setMax_count(Integer.parseInt(jsonobj.get("limitednumber").toString()));
					discount.setThumbnail_image(jsonobj.get("thumbnailsUrll").toString());	
					discount.setDiscount_count(Integer.parseInt(jsonobj.get("productNum").toString()));
					list_dis.add(discount);
					
				}
			}

			// The listener is attached only after the whole pack array parsed without error.
			ll_tradapter_so.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v) {
					// With an empty pack the click shows a toast instead of opening the payment
					// screen.
					if(list_dis.size()>0){
						ArrayList<String> valuesarraylist = new ArrayList<String>();
						for(int k=0;k<list_dis.size();k++){
							Discount discount = list_dis.get(k);
							// Each field is followed by "~", so every entry ends with a trailing
							// separator; e.g. id 3, name Oil, description Full, image a.png, count
							// 2, price 99.5, integral 10 gives "3~Oil~Full~a.png~2~99.5~10~3~3~".
							String values = "";
							values = values + discount.getId() + "~";                 //0.discount_id
							values = values + discount.getDiscount_name() + "~";                //1.套餐名称
							values = values + discount.getExplain() + "~";                   //2.套餐描述
							values = values + discount.getThumbnail_image() + "~";       //3.图片
							values = values + discount.getDiscount_count() + "~";              //4.数量
							values = values + discount.getDiscount_price() + "~";              //5.价格
							values = values + discount.getDiscount_Integral() + "~"; //6.所需积分 
							values = values + discount.getId() + "~";
							
							values = values + discount.getId() + "~";
							valuesarraylist.add(values);
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("yunfei", 0); //运费
				
					
						Log.i("repaircar", "--UserOrderPackAsy---------valuesdiscoiuntlist:" + valuesarraylist);
						// The payment screen receives the list under "valuesdiscoiuntlist" and the
						// order under "ordercode_alt"; these keys must match what that screen
						// reads.
						bundle.putStringArrayList("valuesdiscoiuntlist", valuesarraylist);
						bundle.putString("ordercode_alt", ordercode);

						intent.putExtras(bundle);
						intent.setClass(context, PaymentMeansActivity.class);
						// Started from the context given to the constructor, so that context must
						// be able to launch activities.
						context.startActivity(intent);
		        	}else{
		        		Toast.makeText(context, "没有商品！", Toast.LENGTH_SHORT).show();
		        	}
				}			
			});
			
		}catch(Exception e){
			Log.i("repaircar", "UserOrderPackAsy==onPostExecute==error:" + e.toString());
			e.printStackTrace();
		}		
	}	

}
