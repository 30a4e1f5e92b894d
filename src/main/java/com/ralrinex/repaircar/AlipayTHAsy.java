/*
 * Runs an Alipay payment off the main thread and reports the outcome back on the handler's thread.
 * pay() starts a thread that blocks in PayTask.pay with the order string given to the constructor,
 * then posts the raw result to mHandler. The handler parses that result with PayResult, shows a
 * toast, and on status 9000 calls PaySuccess.success().
 */
package com.ralrinex.repaircar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralrinex.pay.PayResult;
import com.ralrinex.pay.PaySuccess;

public class AlipayTHAsy {
	private static final int SDK_PAY_FLAG=1;
	private Context context;// 上下文
	private Activity activity;
	private String zfb_url;// 支付宝订单信息
	private PaySuccess paysuccess;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
        public void handleMessage(Message msg){
        	switch (msg.what){
        	   case SDK_PAY_FLAG:{
        		   PayResult payResult=new PayResult((String)msg.obj);
        		   Log.i("yjtc", "==AlipayTHAsy==pay==msg.obj:"+(String)msg.obj);
        		   //支付宝返回此次支付结果及加签,建议对支付宝签名信息拿作验签
        		   String resultInfo=payResult.getResult();
        		   // Status 8000 gets its own message; every other status besides 9000, including
        		   // an empty or null one, is reported as failure.
        		   String resultStatus=payResult.getResultStatus();
        		   //判断resultStatus为9000则代表支付成功
        		   if(TextUtils.equals(resultStatus, "9000")){
        			   //该返回值只代表支付宝中没有异常，具体是否需要支付成功，需要商家自行验证
        			   Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
        			   paysuccess.success();
        		   }else{
        			   //判断resultStatus为非9000则代表可能支付失败
        			   //代表正在处理中，支付结果未知（有可能已经担保成功，最终交易失败），需要查询最终结果
        			   
        			   if(TextUtils.equals(resultStatus, "8000")){
        				   Toast.makeText(context, "支付结果确认中",Toast.LENGTH_SHORT).show();
        			   }else{
        				   //代表支付失败
        				   Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        			   }
        		   }        		   
        		   break;
        	   }
        	   default:
        		   break;
        	}
        }
     };
     
     public AlipayTHAsy(Context context,Activity activity,String zfb_url){
     	this.context=context;
     	this.activity=activity;
     	this.zfb_url=zfb_url;
     	paysuccess=new PaySuccess(context);
     }

     public void pay(){
    	 Runnable payRunnable=new Runnable(){
    		 @Override
    		 public void run(){
    			 PayTask alipay=new PayTask(activity);
    			 // The call blocks until the payment flow returns, which is why it runs on its own
    			 // thread rather than the caller's.
    			 String result=alipay.pay(zfb_url,true);
    			 Log.i("yjtc", "==AlipayTHAsy==pay==PayTask=result:"+result);
    			 Message msg=new Message();
    			 msg.what=SDK_PAY_FLAG;
    			 msg.obj=result;
    			 mHandler.sendMessage(msg);
    		 }
    	 };
    	 Thread payThread=new Thread(payRunnable);
    	 payThread.start();
     }
     
   
}
