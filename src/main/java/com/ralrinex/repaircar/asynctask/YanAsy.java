/*
 * Opens BufferActivity with int_type 0 in the background step. In onPostExecute it starts the same
 * intent again, adding FLAG_ACTIVITY_CLEAR_TOP and an isExit extra. A context must be set through
 * the constructor or setContext before execute, because both steps start activities from it.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralrinex.repaircar.activity.BufferActivity;

public class YanAsy extends AsyncTask<Void, Void, String[]> {

	/**
	 * Both steps share this intent, so the second start still carries int_type 0.
	 */
	private Intent intent = new Intent();
	private Context context;
	private long time;

	public YanAsy() {
	}

	public YanAsy(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String[] doInBackground(Void... params) {

		Bundle bundle = new Bundle();
		bundle.putInt("int_type", 0);
		intent.putExtras(bundle);
		intent.setClass(context, BufferActivity.class);
		context.startActivity(intent);

		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isExit", true);
		context.startActivity(intent);
		
		super.onPostExecute(result);
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
