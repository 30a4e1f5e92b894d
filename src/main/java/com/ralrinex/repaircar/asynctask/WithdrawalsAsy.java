/*
 * Submits a withdrawal request and reports the server's answer in a dialog. The inherited
 * background step from YanAsy runs first and launches BufferActivity. The request is then posted
 * with the user code, type, account, amount and a fixed usertype of 0, and the reply is kept in
 * return_value. onPostExecute branches on the reply's status. Its finally block always runs the
 * parent step, which relaunches BufferActivity with the exit flag, even when the reply cannot be
 * parsed.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.WithdrawalsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawalsAsy extends YanAsy {

	private float money = 0;
	private int type;
	private String usercode;
	private String account;

	private Context context;

	private String return_value;
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();

	private WithdrawalsActivity withdrawalsActivity;

	public WithdrawalsAsy(Context context, String usercode, float money,
			int type, String account,WithdrawalsActivity withdrawalsActivity) {
		this.context = context;
		this.usercode = usercode;
		this.money = money;
		this.type = type;
		this.account = account;
		
		this.withdrawalsActivity = withdrawalsActivity;
		
		// The implicit no-argument parent constructor leaves YanAsy without a context, so it is
		// set here; both parent steps start activities from it.
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {

		try {
			// Starts BufferActivity before the network call is made.
			super.doInBackground(params);

			httppost = new HttpPostNet(context);
			String neturl = "http://api.example/interfaceflie/Discount_user.ashx";

			// 提交的参数
			paraments_names.add("usercode");
			paraments_values.add(usercode);

			paraments_names.add("type");
			paraments_values.add(type + "");

			paraments_names.add("account");
			paraments_values.add(account);

			paraments_names.add("number");
			// The float is sent in its Java string form, so 50f becomes "50.0" and 12.5f becomes
			// "12.5".
			paraments_values.add(money + "");

			paraments_names.add("usertype");
			paraments_values.add("0");

			Log.i("repaircar", "==WithdrawalsAsy====usercode:" + usercode + "==type:"
					+ type);
			Log.i("repaircar", "==WithdrawalsAsy====account:" + account + "==number:"
					+ money + "==usertype:0");

			paraments_names.add("method");
			paraments_values.add("PresentApplication");

			return_value = httppost.http_post(neturl, paraments_names,
					paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {

		Log.i("repaircar", "==WithdrawalsAsy====return_value:" + return_value);

		try {
			JSONObject jsonobj = new JSONObject(return_value);
			String status = jsonobj.getString("status");

			if ("0".equals(status)) {
				// The value is not kept. Still, a reply with status 0 and no commonprice key
				// throws here, which skips both the success dialog and finish.
				jsonobj.getString("commonprice");

				new AlertDialog.Builder(context)
						.setTitle("您好！")
						.setMessage(
								"您的提现申请已提交！")
						.setPositiveButton("确定", null).show();
				withdrawalsActivity.finish();
			} else if ("1".equals(status)) {
				new AlertDialog.Builder(context)
				.setTitle("您好！")
				.setMessage(
						"您的资金余额不足！")
				.setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(context).setTitle("您好！")
						.setMessage("系统异常，请稍后再试！")
						.setPositiveButton("确定", null).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "WithdrawalsAsy--error:" + e.toString());
		} finally {
			super.onPostExecute(result);
		}
	}
}
