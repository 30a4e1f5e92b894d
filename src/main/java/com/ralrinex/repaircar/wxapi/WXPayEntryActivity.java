/*
 * Receives WeChat SDK callbacks. onCreate builds the IWXAPI and passes the launch intent to
 * handleIntent, and onNewIntent passes later intents the same way. onResp is the result callback:
 * it calls PaySuccess.success() when errCode is 0, does nothing for other codes, and finishes the
 * activity in every case.
 */
package com.ralrinex.repaircar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.classic.InitHandleClass;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralrinex.pay.PaySuccess;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "com.ralrinex.repairfactory.wxapi.WXPayEntryActivity";
	private InitHandleClass ihc = new InitHandleClass();
	private RepairCarApplication rcappliction =new RepairCarApplication();
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
    /**
     * Created in onCreate; onNewIntent uses it and relies on onCreate having run first.
     */
    private IWXAPI api;
	private PaySuccess paysuccess;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ihc.before(this);
		setContentView(R.layout.pay_result);
        Log.i("yjtc", "onPayFinish, WXPayEntryActivity = " + TAG);
        paysuccess = new PaySuccess(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that getIntent() returns the latest one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(final BaseResp resp) {
        Log.i("yjtc", "onPayFinish, errCode = " + resp.errCode + "==" +resp.openId);
		// Only code 0 triggers the success callback.
		if(resp.errCode == 0){
			paysuccess.success();
		}else if(resp.errCode == -1){
		}else if(resp.errCode == -2){
		}
		// Runs for every code, so the activity never stays open after a response.
		finish();
	}

}
