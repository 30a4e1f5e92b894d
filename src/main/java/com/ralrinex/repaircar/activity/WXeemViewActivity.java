/*
 * Shows a square image view sized from the screen width and passes a registration URL, carrying
 * the stored usercode as its fatherid value, to Qrma.onSC for that view. It also wires taps: the
 * outer layout closes the screen, and the two share icons open WXentryActivity with type 0 or 1. A
 * long press offers to save qrma.bitmap_qr to the device's image store. All wiring happens once,
 * in loginc, which onCreate calls after setContentView so that every findViewById lookup finds its
 * view.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.Qrma;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class WXeemViewActivity extends Activity {
	
	private LinearLayout ll_wxeem_wai;
	private ImageView iv_wxeem_image;
	private ImageView iv_wxeem_weibo;
	private ImageView iv_wxeem_weixin_quan;
	private ImageView iv_wxeem_weixin_py;
	
	private Bitmap mIcon;
	
	private String usercode;
	
	private InitHandleClass ihc=new InitHandleClass();
	
	private int screenWidth, screenHeight;
	
	/**
	 * Both IMAGE_HALFWIDTH and QR_SIZE are passed unchanged to the Qrma constructor in loginc.
	 */
	private int IMAGE_HALFWIDTH = 60;// 二维码logo的宽度
	private int QR_SIZE =1000;
	
	int FOREGROUND_COLOR = 0xff000000;
	int BACKGROUND_COLOR = 0xffffffff;
	
	private Qrma qrma;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_wxeem_view);
		ihc.after(this);
		
		loginc();
	}
	
	////////////////图层构建////////////////
	private void loginc(){
		WindowManager wm = (WindowManager) getWindowManager();  
        screenWidth = wm.getDefaultDisplay().getWidth(); 
        screenHeight = wm.getDefaultDisplay().getHeight(); 
		
		ll_wxeem_wai = (LinearLayout) findViewById(R.id.ll_wxeem_wai);
		iv_wxeem_image = (ImageView) findViewById(R.id.iv_wxeem_image);
		iv_wxeem_weibo = (ImageView) findViewById(R.id.iv_wxeem_weibo);
		iv_wxeem_weixin_quan = (ImageView) findViewById(R.id.iv_wxeem_weixin_quan);
		iv_wxeem_weixin_py = (ImageView) findViewById(R.id.iv_wxeem_weixin_py);
		
		// Width and height both take screenWidth minus 40 pixels, so the view is square; a
		// 1080-pixel-wide screen gives a 1040 by 1040 view.
		iv_wxeem_image.getLayoutParams().width = (screenWidth-40);
		iv_wxeem_image.getLayoutParams().height = (screenWidth-40);
		
		// WXentryActivity reads the same preference key and builds the same URL, so the code shown
		// here and the link that is shared point to the same page.
		usercode = SharedPreferencesHelper.getString(WXeemViewActivity.this, "usercode", "");
		

		String  sercode = "http://app1.example/interfaceflie/CaruserRegister.aspx?fatherid="+usercode;
		qrma = new Qrma(WXeemViewActivity.this,IMAGE_HALFWIDTH,QR_SIZE);
		qrma.onSC(iv_wxeem_image, sercode);
		
		ll_wxeem_wai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_wxeem_weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		//微信朋友圈
		iv_wxeem_weixin_quan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// WXentryActivity reads only "type", and 0 sends the share to the WeChat timeline;
				// the "values" extra is not read there.
				bundle.putInt("type",0);
				bundle.putString("values","");
				intent.putExtras(bundle);
				intent.setClass(WXeemViewActivity.this, WXentryActivity.class);
				startActivity(intent);
				
			}
		});
		
		//微信朋友
		iv_wxeem_weixin_py.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Type 1 makes WXentryActivity send the share to a chat session instead of the
				// timeline.
				bundle.putInt("type",1);
				bundle.putString("values","");
				intent.putExtras(bundle);
				intent.setClass(WXeemViewActivity.this, WXentryActivity.class);
				startActivity(intent);
				
			}
		});
		
		iv_wxeem_image.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The save dialog only appears once Qrma has set bitmap_qr; until then a long
				// press shows nothing but is still consumed, because true is returned either way.
				if(qrma.bitmap_qr!=null){
					AlertDialog.Builder builder = new AlertDialog.Builder(WXeemViewActivity.this); 
					builder.setMessage("是否保存二维码到手机内存？");
					builder.setTitle("您好！");
					builder.setPositiveButton("保存", new DialogInterface.OnClickListener(){ 			                
						public void onClick(DialogInterface dialog, int which) {
							// insertImage writes the bitmap into the system image collection
							// through the content resolver under a fixed title and description,
							// and then the toast confirms the save.
							MediaStore.Images.Media.insertImage(getContentResolver(), qrma.bitmap_qr, "title", "description"); 
							Toast.makeText(WXeemViewActivity.this, "二维码已保存到本地！", Toast.LENGTH_SHORT).show();
			            }
		            }); 
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){			     
		                public void onClick(DialogInterface dialog, int which) { 		               
		                }
		            });
						 builder.create().show(); 
		    		 }
					return true;
			}
		});
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

}
