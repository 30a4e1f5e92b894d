/*
 * Saves a repair appointment with an appointmentsave request. If the server accepts it, a free
 * appointment gets a toast and a paid one opens the pay page; in both cases the appointment screen
 * then closes. initAppSave must run before execution, and setDate can replace the date afterwards.
 * Both ignore a null or empty date and keep the earlier one. The reply passes to onPostExecute
 * through return_value, because the Boolean result is always null.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.AvQueryPass;
import com.ralrinex.repaircar.activity.AppointmentMinActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppointmentSaveAsy extends AsyncTask<String, Integer, Boolean>{

	private HttpPostNet httppost;

	private Context context;
	
	private AppointmentMinActivity ama;
	
	private String return_value;
	
	private String usercode;
	private String factoryid;
	private String explain;
	private String carnum;
	private String carbrand;
	private String datestr;
	private String apptid;
	
	/**
	 * 0 marks a free appointment and 1 a paid one. Only type 1 sends the real price and opens the
	 * pay page.
	 */
	private int type;
	private float price = 0f;
	
	public String Push_Prefix_yuyue ="yjtc_yuyue";
	
	private List<String> paraments_names = new ArrayList<String>();
	
	private List<String> paraments_values = new ArrayList<String>();
	
	private AvQueryPass aqpass = new AvQueryPass();

	public AppointmentSaveAsy(Context context) {
		this.context = context;
	}
	

	public void initAppSave(String usercode,String factoryid,String explain,String carnum,
			                 String carbrand,String datestr,String apptid,AppointmentMinActivity ama,int type,float price){
		
		this.usercode = usercode;
		this.factoryid = factoryid;
		this.explain = explain;
		this.carnum = carnum;
		this.carbrand = carbrand;
		// A null or empty date keeps the value already stored, so a date set earlier with setDate
		// is not cleared.
		if(datestr!=null && !"".equals(datestr)){
             this.datestr = datestr;
		}
		this.apptid = apptid;
		this.ama = ama;
		this.type = type;
		this.price = price;
	}
	
	public void setDate(String datestr){
		if(datestr!=null && !"".equals(datestr)){
            this.datestr = datestr;
	    }
	}
	
	protected Boolean doInBackground(String ...urls){
		try {
			httppost = new HttpPostNet(context);
			paraments_names.add("method");
			paraments_values.add("appointmentsave");
			
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			
			paraments_names.add("factoryid");
			paraments_values.add(factoryid);
			
			paraments_names.add("explain");
			paraments_values.add(explain);
			paraments_names.add("carnum");
			paraments_values.add(carnum);
			paraments_names.add("carbrand");
			paraments_values.add(carbrand);
			paraments_names.add("date");
			paraments_values.add(datestr);
			paraments_names.add("apptid");
			paraments_values.add(apptid);
			
			// Any type other than 1 sends order_amount "0". For type 1 the float is turned into
			// text, so 50.5f is sent as "50.5".
			if(type == 1){
			    paraments_names.add("order_amount");
			    paraments_values.add(price+"");
			}else{
				paraments_names.add("order_amount");
				paraments_values.add("0");
			}
			Log.i("repaircar", "==AppointmentSaveAsy====usercode:"+usercode+"==factoryid:"+factoryid+"==explain:"+
					                    explain+"==carnum:"+carnum+"==carbrand:"+carbrand+"==date:"+datestr+"==apptid:"+apptid+
					                    "==order_amount:"+price);
			String neturl = "http://factory-api.example/interfaceflie/factory_appointment.ashx";
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==AppointmentSaveAsy====return_value:"+return_value);
		// A missing or empty reply shows the network toast and returns before parsing, and the
		// screen stays open.
		if(return_value == null || "".equals(return_value)){
			Toast.makeText(context, "预约失败，请检查网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonobject = new JSONObject(return_value);
			String status = jsonobject.getString("status");
			// On status "0" the reply must contain appoiid and appoicode. If a key is missing,
			// getString throws, the finish calls are skipped and the screen stays open.
			if("0".equals(status)){
				String appoiid = jsonobject.getString("appoiid");
				String appoicode = jsonobject.getString("appoicode");
				
				 String tsvalues = "{";
				 tsvalues += "\"factoryid\":"+"\""+factoryid+"\""+",";
				 tsvalues += "\"usercode\":"+"\""+usercode+"\""+",";
				 tsvalues += "\"appoiid\":"+"\""+appoiid+"\""+",";
				 tsvalues += "\"appoicode\":"+"\""+appoicode+"\""+",";
				 tsvalues += "\"aqp_type\":"+"\""+"3"+"\"";
				 tsvalues += "}";
				// The push name is the prefix followed by the factory id, so factory id 12 gives
				// yjtc_yuyue12.
				String pdname = Push_Prefix_yuyue+factoryid;
				Log.i("repaircar", "==AppointmentSaveAsy====推送:"+pdname);
				if(type == 0){
					 Toast.makeText(context, "预约成功！", Toast.LENGTH_SHORT).show();
				}else if(type == 1){
					Log.i("repaircar", "==AppointmentSaveAsy====type:"+type+"==price:"+price);
					if(ama != null){
						// The pay page gets the server's appointment id and code together with the
						// local price. The screen is finished right after that.
						ama.logPayPage(appoiid,appoicode,price);
					}
				}
				if(ama != null){
			        ama.finish();
				}
			}else{
				if(ama != null){
			        ama.finish();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "OrderNumberAsy--error:"+e.toString());
		}
	}
}
