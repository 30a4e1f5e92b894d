/*
 * Asks the server to change a user's password from jiu to pass and reports the result on the UI
 * thread. On success a dialog appears, and its button closes the UpdatePassActivity. On failure
 * the server's text field is shown as a toast. This request uses HTTPS.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.UpdatePassActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdatePassAsy extends YanAsy{
	
	private Context context;
	private HttpPostNet httppost;
	/**
	 * jiu is sent as oldpassword and pass as newpassword.
	 */
	private String return_value,usercode,jiu,pass;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private UpdatePassActivity upa;

	public UpdatePassAsy(Context context,String usercode,String jiu,String pass,
			UpdatePassActivity upa){
		this.context = context;
		this.usercode = usercode;
		this.jiu = jiu;
		this.pass = pass;
		this.upa = upa;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			
			httppost = new HttpPostNet(context);
			String neturl = "https://api.carservice.example/interfaceflie/Discount_user.ashx";
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("oldpassword");
			paraments_values.add(jiu);
			paraments_names.add("newpassword");
			paraments_values.add(pass);
			paraments_names.add("method");
			paraments_values.add("updatepassword");
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==UpdatePassAsy====return_value:"+return_value);
		try {
			JSONObject jsonobj = new JSONObject(return_value);
			// Both values are trimmed, so a status of " 0 " still counts as success. A missing
			// text key throws even when status is "0", and then no dialog appears.
			String status = jsonobj.getString("status").trim();
			String text = jsonobj.getString("text").trim();
			if("0".equals(status)){
				// The activity closes only from the dialog's button, so the user must confirm
				// before the screen goes away.
				new AlertDialog.Builder(context).setTitle("您好,密码修改成功！")
				.setMessage("请使用新密码登陆!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						upa.finish();
					}
				}).show();
			}else{
				// Shows the server's own text for any status other than "0".
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "UpdatePassAsy--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	
	}

}
