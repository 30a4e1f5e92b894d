/*
 * Cancels an order by posting infocode with method value 4, the same two parameters
 * RepairInfoReplacementAsy sends. Unlike that task, it neither checks the reply's status nor
 * touches the stored Repair: onPostExecute only logs the raw reply and then hands over to the base
 * YanAsy callback.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 取消订单
 */
public class RepairInfoRefuseAsy extends YanAsy {

	private Context context;
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private String return_value;
	private String infocode;

	public RepairInfoRefuseAsy(Context context, String infocode) {
		this.context = context;
		this.infocode = infocode;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {

		// An exception is printed and leaves return_value null, which is then logged as the text
		// "null".
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://wms.repaircar.example/interfaceflie/repairinformation_interface.ashx";

			paraments_names.add("infocode");
			paraments_values.add(infocode);

			paraments_names.add("method");
			paraments_values.add("4");

			return_value = httppost.http_post(neturl, paraments_names,
					paraments_values);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {

		Log.i("repaircar",
				"==RepairInfoRefuseAsy====onPostExecute====return_value:"
						+ return_value);

		// Called unconditionally, since no parsing step here can throw.
		super.onPostExecute(result);

	}
}
