/*
 * Submits a new question typed into an EditText, tagged with a car type, to the server. On status
 * "0" it clears the input and finishes the asking screen. The question text is read from the
 * EditText inside doInBackground, so it captures whatever the field holds when the task runs.
 * Whatever the outcome, onPostExecute re-enables the given button and resets its background to the
 * resource id passed as lan.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.AskActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提问
 * 
 */
public class ProblemUserEstablishAsy extends YanAsy {
	private HttpPostNet httppost;
	private SharedPreferencesHelper sphl = new SharedPreferencesHelper();
	/**
	 * Never changed in this class, so the "integer" parameter is always "0".
	 */
	private int integer = 0;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private String return_value;
	private EditText et_question;
	private Button button;
	private AskActivity ask;
	private String style;
	/**
	 * Drawable resource id applied to the button in the finally block.
	 */
	private int lan;

	public ProblemUserEstablishAsy(Context context, String style, EditText et_question, Button button, AskActivity ask, int lan) {
		this.context = context;
		this.style = style;
		this.et_question = et_question;
		this.button = button;
		this.ask = ask;
		this.lan = lan;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/factory_applicantinfo_interface.ashx";
			String usercode = SharedPreferencesHelper.getString(context,"usercode", "");
			// All seven names are added first and the values afterwards, so both blocks must keep
			// the same order: usercode, context, integer, cartype, imageurl, voideurl, method.
			paraments_names.add("usercode");
			paraments_names.add("context");
			paraments_names.add("integer");
			paraments_names.add("cartype");
			paraments_names.add("imageurl");
			paraments_names.add("voideurl");
			paraments_names.add("method");
			paraments_values.add(usercode);
			paraments_values.add(et_question.getText().toString());
			paraments_values.add(integer + "");
			paraments_values.add(style);
			// Both media fields are sent as the literal empty JSON array "[]".
			paraments_values.add("[]");
			paraments_values.add("[]");
			paraments_values.add("DiscountList");
			Log.i("carapp", "==ProblemUserEstablishAsy====usercode:" + usercode+ "==context:" + et_question.getText().toString());
			Log.i("carapp", "==ProblemUserEstablishAsy====integer:" + integer + "==cartype:" + style);
			Log.i("carapp", "==ProblemUserEstablishAsy====imageurl:[]" + "==voideurl:[]" + "==method:DiscountList");
			return_value = httppost.http_post(neturl, paraments_names,paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {

		String text = "";
		Log.i("carapp", "==ProblemUserEstablishAsy==onPostExecute==return_value:"+ return_value);
		try {
			// A null or empty reply skips parsing altogether, so the user gets no toast in that
			// case.
			if (return_value != null && !"".equals(return_value)) {
				JSONObject jsonObject = new JSONObject(return_value);
				String status = jsonObject.getString("status");
				// Any status other than "0" shows the busy message and keeps the screen open.
				if ("0".equals(status)) {
					Toast.makeText(context, "提问成功!", Toast.LENGTH_SHORT).show();
					if (et_question != null) {
						et_question.setText("");
					}
					if (ask != null) {
						// If ask is null, the screen stays open after a successful post.
						ask.finish();
					}
				} else {
					Toast.makeText(context, "服务器忙，请稍后提交。。。", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("carapp", "InsertShopCartAsy--error:" + e.toString());
		} finally {
			super.onPostExecute(result);
			if (!"".equals(text)) {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
			// Runs after success, failure or an exception, so a supplied button is always
			// restored.
			if (button != null) {
				Log.i("carapp", "==ProblemUserEstablishAsy=====================button");
				button.setEnabled(true);
				button.setBackgroundResource(lan);
			}
		}
	}
}
