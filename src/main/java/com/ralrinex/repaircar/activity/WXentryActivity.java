/*
 * Shares the same registration link as a WeChat webpage message and closes at once. onCreate
 * registers the app with the WeChat API and reads type from the launching intent. It then packs a
 * title, a description and the launcher-icon thumbnail into one request and sends it to the
 * timeline or to a chat session before calling finish. The two IWXAPIEventHandler callbacks take
 * no action here.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;

import cn.sharesdk.classic.InitHandleClass;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import net.sourceforge.simcpux.Util;

public class WXentryActivity extends Activity implements IWXAPIEventHandler {
	
	
	public static String WXentryCode = "WXentryActivity";
	 // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    
    private InitHandleClass ihc = new InitHandleClass();
    
    
	public String usercode;
	
	/**
	 * Any value other than 0 selects the chat-session scene in onCreate.
	 */
	private int type = 0;//0,朋友圈；1朋友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
        setContentView(R.layout.activity_wxentry);	
		ihc.after(this);
		
		usercode = SharedPreferencesHelper.getString(WXentryActivity.this, "usercode", "");
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);	
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        
        // getExtras() is dereferenced directly, so launching this activity without extras throws;
        // when extras exist but lack "type", the default 0 selects the timeline.
        type = this.getIntent().getExtras().getInt("type",0);
		
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://app1.example/interfaceflie/CaruserRegister.aspx?fatherid="+usercode;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快修通";
        msg.description = "欢迎来到快修通，让您行车无忧，修车便捷，快修通您掌中的汽车服务专家！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // thumbData carries the launcher icon as bytes produced by Util.bmpToByteArray.
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond count, so a count of
        // 1234 gives "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
		
		if(type==0){
	        // 朋友圈
	        req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
	        // 朋友
	        req.scene = SendMessageToWX.Req.WXSceneSession;
		}

        api.sendReq(req);
        // finish follows sendReq immediately, so this screen does not stay open to receive a
        // response.
        finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	 @Override
	 public void onReq(BaseReq req) {
	 }

	@Override
	public void onResp(BaseResp resp) {
		
	}
	
	/**
	 * Here type is the String parameter and not the int field of the same name; a null argument
	 * yields just the millisecond count.
	 */
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
