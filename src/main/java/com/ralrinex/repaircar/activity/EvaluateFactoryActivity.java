/*
 * Lets the user score a repair factory on three rows of five stars and posts the scores to a
 * server. onCreate brackets setContentView with the ihc before/after calls, then screen() binds
 * the views and groups each row's stars into a list, then loginc() reads the intent extras, shows
 * the factory image and name, and wires the click listeners. Star taps store scores from 1 to 5 in
 * p1, p2 and p3 through imageClick. The submit button starts AppointmentListTask, which posts the
 * ids, user code, scores and source type; a status of "0" calls gotoBack, which returns listcount
 * as the result code and closes the screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.YanAsy;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//评分评价
public class EvaluateFactoryActivity extends Activity{
	
	private InitHandleClass ihc=new InitHandleClass();
	private ImageLoaderSketch liy;//图片工具类

	private TextView tv_evaluate_factoryname;
	private ImageView iv_evaluate_img;
	private LinearLayout ll_evaluate_tijiao;
	private ImageButton ib_evaluate_return;
	
	private String factoryid,factoryname,factoryiurl,wxcode,appoid ;
	
	/**
	 * Drawable ids assigned in screen(): lanxing paints stars at or before the chosen index,
	 * huixing paints the stars after it.
	 */
	private int lanxing,huixing;
	/**
	 * Row 1 uses the 1xx ids, row 2 the 2xx ids and row 3 the 3xx ids; each LinearLayout is the
	 * tap target for the ImageView with the same suffix.
	 */
	private LinearLayout ll_evaluate_101,ll_evaluate_102,
	                     ll_evaluate_103,ll_evaluate_104,ll_evaluate_105,
	                     ll_evaluate_201,ll_evaluate_202,ll_evaluate_203,
						 ll_evaluate_204,ll_evaluate_205,ll_evaluate_301,
						 ll_evaluate_302,ll_evaluate_303,ll_evaluate_304,
						 ll_evaluate_305;
   private ImageView iv_evaluate_101,iv_evaluate_102,iv_evaluate_103,
                     iv_evaluate_104,iv_evaluate_105,iv_evaluate_201,
                     iv_evaluate_202,iv_evaluate_203,iv_evaluate_204,
                     iv_evaluate_205,iv_evaluate_301,iv_evaluate_302,
                     iv_evaluate_303,iv_evaluate_304,iv_evaluate_305;
	
	/**
	 * Each list holds one row's five stars in index order 0 to 4, the same index the listeners
	 * pass to imageClick.
	 */
	private List<ImageView> imglist01,imglist02,imglist03;
	/**
	 * The scores start at 5, so submitting without tapping any star sends full marks for that row;
	 * type is overwritten from the "type" extra, which also falls back to 5.
	 */
	private int p1=5,p2=5,p3=5,type=5;
	private int screenWidth,screenHeight;
	
	/**
	 * When the extra is absent this stays -1, which is the value of Activity.RESULT_OK.
	 */
	private int listcount;//返回时作为结果码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ihc calls must stay on either side of setContentView in this order.
		ihc.before(EvaluateFactoryActivity.this); 
		setContentView(R.layout.activity_evaluate_factory);	
		ihc.after(EvaluateFactoryActivity.this); 
		
		// screen() must run before loginc(), because loginc() loads the image into, and sets
		// listeners on, views that screen() looks up.
		screen();
		loginc();
	}
	
	public void screen(){
		try{
			 //获取屏幕的高度和宽度
			 WindowManager wm =getWindowManager();
			 screenWidth = wm.getDefaultDisplay().getWidth();
			 screenHeight= wm.getDefaultDisplay().getHeight();   
			 
			 // If the intent carries no extras, this throws, the catch below logs it, and the rest
			 // of screen() is skipped, so every view and list stays null.
			 type=getIntent().getExtras().getInt("type",5);//评价来源
			 
			 lanxing=R.drawable.star_0;
			 huixing=R.drawable.star_10;
			 
			 //布局文件中的控件变成对象
			 tv_evaluate_factoryname = (TextView) findViewById(R.id.tv_evaluate_factoryname);
			 iv_evaluate_img = (ImageView) findViewById(R.id.iv_evaluate_img);
			 ll_evaluate_tijiao = (LinearLayout) findViewById(R.id.ll_evaluate_tijiao);
			 ib_evaluate_return = (ImageButton) findViewById(R.id.ib_evaluate_return);
			 ll_evaluate_101 = (LinearLayout) findViewById(R.id.ll_evaluate_101);
			 ll_evaluate_102 = (LinearLayout) findViewById(R.id.ll_evaluate_102);
			 ll_evaluate_103 = (LinearLayout) findViewById(R.id.ll_evaluate_103);
			 ll_evaluate_104 = (LinearLayout) findViewById(R.id.ll_evaluate_104);
			 ll_evaluate_105 = (LinearLayout) findViewById(R.id.ll_evaluate_105);
			 ll_evaluate_201 = (LinearLayout) findViewById(R.id.ll_evaluate_201);
			 ll_evaluate_202 = (LinearLayout) findViewById(R.id.ll_evaluate_202);
			 ll_evaluate_203 = (LinearLayout) findViewById(R.id.ll_evaluate_203);
			 ll_evaluate_204 = (LinearLayout) findViewById(R.id.ll_evaluate_204);
			 ll_evaluate_205 = (LinearLayout) findViewById(R.id.ll_evaluate_205);
			 ll_evaluate_301 = (LinearLayout) findViewById(R.id.ll_evaluate_301);
			 ll_evaluate_302 = (LinearLayout) findViewById(R.id.ll_evaluate_302);
			 ll_evaluate_303 = (LinearLayout) findViewById(R.id.ll_evaluate_303);
			 ll_evaluate_304 = (LinearLayout) findViewById(R.id.ll_evaluate_304);
			 ll_evaluate_305 = (LinearLayout) findViewById(R.id.ll_evaluate_305);
			 iv_evaluate_101 = (ImageView) findViewById(R.id.iv_evaluate_101);
			 iv_evaluate_102 = (ImageView) findViewById(R.id.iv_evaluate_102);
			 iv_evaluate_103 = (ImageView) findViewById(R.id.iv_evaluate_103);
			 iv_evaluate_104 = (ImageView) findViewById(R.id.iv_evaluate_104);
			 iv_evaluate_105 = (ImageView) findViewById(R.id.iv_evaluate_105);
			 iv_evaluate_201 = (ImageView) findViewById(R.id.iv_evaluate_201);
			 iv_evaluate_202 = (ImageView) findViewById(R.id.iv_evaluate_202);
			 iv_evaluate_203 = (ImageView) findViewById(R.id.iv_evaluate_203);
			 iv_evaluate_204 = (ImageView) findViewById(R.id.iv_evaluate_204);
			 iv_evaluate_205 = (ImageView) findViewById(R.id.iv_evaluate_205);
			 iv_evaluate_301 = (ImageView) findViewById(R.id.iv_evaluate_301);
			 iv_evaluate_302 = (ImageView) findViewById(R.id.iv_evaluate_302);
			 iv_evaluate_303 = (ImageView) findViewById(R.id.iv_evaluate_303);
			 iv_evaluate_304 = (ImageView) findViewById(R.id.iv_evaluate_304);
			 iv_evaluate_305 = (ImageView) findViewById(R.id.iv_evaluate_305);
			 
			 // The lists are filled left to right, so list position k is star k+1 of that row.
			 imglist01=new ArrayList<ImageView>();
			 imglist02=new ArrayList<ImageView>();
			 imglist03=new ArrayList<ImageView>();
			 imglist01.add(iv_evaluate_101);imglist01.add(iv_evaluate_102);imglist01.add(iv_evaluate_103);imglist01.add(iv_evaluate_104);imglist01.add(iv_evaluate_105);
			 imglist02.add(iv_evaluate_201);imglist02.add(iv_evaluate_202);imglist02.add(iv_evaluate_203);imglist02.add(iv_evaluate_204);imglist02.add(iv_evaluate_205);
			 imglist03.add(iv_evaluate_301);imglist03.add(iv_evaluate_302);imglist03.add(iv_evaluate_303);imglist03.add(iv_evaluate_304);imglist03.add(iv_evaluate_305);
		}catch (Exception e) {
			Log.i("repaircar","==EvaluateFactoryActivity====screen===error:"+e.toString());
		}
	}
	
	public void loginc(){ 
		try{
			 liy=new ImageLoaderSketch();
			 
			 Bundle bundle = getIntent().getExtras();
			 factoryid = bundle.getString("factory_id","");//点过来时的相应的那一条的工厂id
			 factoryname = bundle.getString("factory_name","");
			 factoryiurl = bundle.getString("factoryimageurl","");
			 wxcode = bundle.getString("wxcode","");
			 appoid  = bundle.getString("appoid","");
			 
			 // Passed back unchanged by gotoBack() as the result code.
			 listcount = bundle.getInt("listcount",-1);
			 
			 Log.i("repaircar","==EvaluateFactoryActivity====appoid:"+appoid+"==factory_id:"+this.factoryid+"==wxcode:"+this.wxcode);
			
			 // The image file name from the extra is appended to a fixed server path; an empty
			 // extra leaves only the directory path.
			 String imageurl="http://service.example/system/fileimage/"+factoryiurl;
			
			 liy.imageLoad(this, iv_evaluate_img, imageurl);
			 tv_evaluate_factoryname.setText(factoryname);
			 
			 // Closing here never calls setResult, so the caller gets the default RESULT_CANCELED
			 // rather than listcount.
			 ib_evaluate_return.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		   finish();
			        }
		        });
			 
			 // Each tap builds a new task, so repeated taps send the scores again, each as a
			 // separate post.
			 ll_evaluate_tijiao.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		Log.i("repaircar","==EvaluateFactoryActivity====p1:"+p1+"===p2:"+p2+"===p3:"+p3);
		        		
						AppointmentListTask alt = new AppointmentListTask(EvaluateFactoryActivity.this);
						alt.execute();
					}
		        });
			 
			 // Every star listener passes its 0-based position and stores the returned 1-based
			 // score; tapping the third star of row 1 sets p1 to 3.
			 ll_evaluate_101.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p1=imageClick(imglist01,0);
					}
		        });
			 ll_evaluate_102.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p1=imageClick(imglist01,1);
					}
		        });
			 ll_evaluate_103.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p1=imageClick(imglist01,2);
					}
		        });
			 ll_evaluate_104.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p1=imageClick(imglist01,3);
					}
		        });
			 ll_evaluate_105.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p1=imageClick(imglist01,4);
					}
		        });
			 
			 ll_evaluate_201.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p2=imageClick(imglist02,0);
					}
		        });
			 ll_evaluate_202.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p2=imageClick(imglist02,1);
					}
		        });
			 ll_evaluate_203.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p2=imageClick(imglist02,2);
					}
		        });
			 ll_evaluate_204.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p2=imageClick(imglist02,3);
					}
		        });
			 ll_evaluate_205.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p2=imageClick(imglist02,4);
					}
		        });
			 
			 ll_evaluate_301.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p3=imageClick(imglist03,0);
					}
		        });
			 ll_evaluate_302.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p3=imageClick(imglist03,1);
					}
		        });
			 ll_evaluate_303.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p3=imageClick(imglist03,2);
					}
		        });
			 ll_evaluate_304.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p3=imageClick(imglist03,3);
					}
		        });
			 ll_evaluate_305.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		 p3=imageClick(imglist03,4);
					}
		        });
			
	        }catch (Exception e) {
	  			Log.i("repaircar","==EvaluateFactoryActivity====loginc===error:"+e.toString());
	  		}
	}
	
	/**
	 * Repaints one row and returns the score for the tapped position, always clamped to the range
	 * 1 to 5. For count 2, stars 0, 1 and 2 get lanxing, stars 3 and 4 get huixing, and the result
	 * is 3.
	 */
	private int imageClick(List<ImageView> ivlist,int count){
		Log.i("repaircar","==EvaluateFactoryActivity====imageClick:"+count);
		if(count>=0&&count<5){
			for(int k=0;k<ivlist.size();k++){
    			ImageView iv=ivlist.get(k);
    			if(count>=k){
    				iv.setBackgroundResource(lanxing);
    			}else{
    				iv.setBackgroundResource(huixing);
    			}
    		}
			return count+1;
		}else if(count<0){
			for(int k=0;k<ivlist.size();k++){
    			ImageView iv=ivlist.get(k);
    			if(k==0){iv.setBackgroundResource(lanxing);}
    			else{iv.setBackgroundResource(huixing);}
    		}
			return 1;
		}else{
			for(int k=0;k<ivlist.size();k++){
    			ImageView iv=ivlist.get(k);
    			iv.setBackgroundResource(lanxing);
    		}
			return 5;
		}		
	}
	
	/**
	 * Posts the rating in doInBackground and handles the reply in onPostExecute. The reply is
	 * passed between them through the return_value field, not through the return value.
	 */
	private class AppointmentListTask extends YanAsy {

		private HttpPostNet httppost;
		private String neturl;
		private String return_value;
		
		boolean hasMoreData = true;
		/**
		 * Parallel lists: the i-th name pairs with the i-th value, so every add must be made in
		 * matching pairs. A new task is built for each submit, so the lists start empty for every
		 * post.
		 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();

		private Context context;
		 
		public AppointmentListTask(Context context) {
			this.context = context;
			// The context is kept both here, for the HTTP helper and the toast, and in the
			// superclass.
			super.setContext(context);
		} 

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The superclass step runs first, before any parameters are built.
				super.doInBackground(params);
				httppost = new HttpPostNet(context);
				neturl = "http://service.example/interfaceflie/factory_appointment.ashx";
				String methodName="";
                
				paraments_names.add("factoryid");
				paraments_values.add(factoryid);
				
				paraments_names.add("wxcode");
				paraments_values.add(wxcode);

				paraments_names.add("appoid");
				paraments_values.add(appoid );
				
				//用户id
				paraments_names.add("usercode");
				// Falls back to an empty string when no user code is stored in preferences.
				paraments_values.add(SharedPreferencesHelper.getString(context,"usercode", ""));
				
				//各项评分
				paraments_names.add("fwtdscore");
				// The scores are read when the background step runs, so they reflect any taps made
				// up to that moment.
				paraments_values.add(p1+"");
				
				paraments_names.add("jsnlscore");
				paraments_values.add(p2+"");
				
				paraments_names.add("dmhjscore");
				paraments_values.add(p3+"");
				
				//评分来源
				paraments_names.add("savefactoryscore_type");
				paraments_values.add(type+"");
				
				
				Log.i("repaircar","==EvaluateFactoryActivity====appoid:"+appoid+"==factory_id:"+factoryid+"==wxcode:"+wxcode+"=appoid:"+appoid);
				// The method parameter, added last, selects the server action.
				methodName="savefactoryscore";
				paraments_names.add("method");
				paraments_values.add(methodName);
				
				// If the post or an earlier step throws, return_value stays null and onPostExecute
				// does nothing.
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);//返回的是字符串
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always null; onPostExecute reads return_value instead.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			try {
				Log.i("repaircar", 
						"IntegerGetTask---onPostExecute--return_value:" + return_value);
				// A null or empty reply, or any status other than "0", leaves the screen open with
				// no message; malformed JSON is caught below.
				if (return_value != null && !"".equals(return_value)) {
					JSONObject jobj = new JSONObject(return_value);
					String status = jobj.getString("status");
					if ("0".equals(status)) {
						
						// The result is set and finish() is called before the toast, which still
						// shows because it is built from the context after finish().
						gotoBack();//退出此页面
						
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(context, "保存成功！谢谢您的评价！", 0).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("repaircar", "TransactionRecordsActivity--" + e.toString());
				
			} finally {
				// Runs the superclass step even when parsing fails or the status is not "0".
				super.onPostExecute(result);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}
	public void gotoBack(){
		// The result code is listcount, and the same intent that started this screen is handed
		// back as the result data.
		setResult(listcount, getIntent());
		finish();
	}
	
}
