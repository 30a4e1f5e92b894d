/*
 * Lets the user compose a car-repair question from typed text, attached photos, held-button voice
 * clips and a chosen car model, then submits it. onCreate builds the lists and adapters, screen()
 * fills the car area from the saved car list, and loginc() wires the car picker and the submit
 * button. Submission hands the text, the style id and the button to ProblemUserEstablishAsy.
 * photoList and voiceList back the photo strip and voice list adapters. startVoice and stopVoice
 * share mRecorder and mFileName, and voiceSeq ties each one-minute timer to the recording it
 * started.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.adapter.AskPicAdapter;
import com.ralrinex.repaircar.adapter.VoiceAdapter;
import com.ralrinex.repaircar.asynctask.ProblemUserEstablishAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.CarBrand;
import com.ralrinex.repaircar.bean.CarStyle;
import com.ralrinex.repaircar.bean.CarType;
import com.ralrinex.repaircar.bean.ViewBrandTypeStyle;
import com.ralrinex.repaircar.dialog.AskPhotoDialog;
import com.ralrinex.repaircar.dialog.SelectCarDialog;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.tool.SoftKeyboard;
import com.ralrinex.repaircar.widget.HorizontalListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AskActivity extends Activity{
	private InitHandleClass ihc = new InitHandleClass();
	
	AskPicAdapter apa;
	/**
	 * File paths of attached photos, shared with apa; a strip click at an index equal to its size
	 * is treated as the add-photo slot.
	 */
	private ArrayList<String> photoList;
	
	AskPhotoDialog apd;
	/**
	 * onActivityResult recognises a picker result by result code 1, not by this request code.
	 */
	private static final int PHOTO_RESULT=1;//图片选择后返回的请求码
	private static final int CAMERA_INTENT_REQUEST = 4; //相机图片返回的请求码
	
	/**
	 * Receives only picker paths; camera photos and removals through removeSelectedPhoto touch
	 * photoList alone.
	 */
	private ArrayList<String> pathList;

	HorizontalListView hl_pic_list;
	
	private RelativeLayout rl_extra_info;//问题的图片模块
	
	private RelativeLayout rl_voice_info;//问题的语音模块

	private MediaRecorder mRecorder = null;
	/**
	 * Ends with "/Records/" under the external cache dir; camera images go to an "Images" folder
	 * beneath it.
	 */
	private String PATH = null;  //声音文件保存路径
	
	Button btn_record;  //按住录音按钮
	ListView lv_ask_voice;
	private MediaPlayer mPlayer = null;
	private ArrayList<String> voiceList;
	private VoiceAdapter va;
	
	private EditText et_question;
	
	private ImageLoaderSketch imagels;
	private TextView tv_car_type;//显示“车型”提示
	private ImageView iv_ask_brand_jiantou;
	private RelativeLayout rl_select_car;//整个“车型”区域
	private ImageView iv_ask_brand_image;//显示车品牌图片
	private TextView tv_ask_brandname;//显示车品牌
	private TextView tv_ask_astlename;//显示车型号
	private LinearLayout ll_ask_brandview;//显示所有“车型” view
	private SelectCarDialog scd;
	private Button bt_addcar_save;
	public ViewBrandTypeStyle vbts_add;
	/**
	 * Drawable resource ids: the submit button turns grey while a submission runs, and the blue id
	 * is handed to the submit task.
	 */
	private int lan;//蓝色
	private int hui;//灰色
	
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private int isButton = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, as in the other activities here.
		ihc.before(this);
		RepairCarApplication app = (RepairCarApplication)getApplication();
		// Stores this instance in the application object's askActivity field.
		app.askActivity = this;
		photoList = new ArrayList<String>();
		pathList = new ArrayList<String>();
		voiceList = new ArrayList<String>();
		imagels = new ImageLoaderSketch();
		
		
		mPlayer = new MediaPlayer();
		File root = this.getExternalCacheDir();
		PATH = root.getAbsolutePath()+"/Records/";
		
		setContentView(R.layout.activity_ask);
		rl_extra_info = (RelativeLayout)findViewById(R.id.rl_extra_info);
		rl_voice_info = (RelativeLayout)findViewById(R.id.rl_voice_info);
		et_question = (EditText)findViewById(R.id.et_question);
		
		//1-获取SoftKeyboard实例，传入对应的根布局View，以及imm
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		RelativeLayout mainView = (RelativeLayout)findViewById(R.id.main_view);
		SoftKeyboard softKeyboard = new SoftKeyboard(mainView, imm);
		
		//2-设置软键盘的监听事件
		softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
			
			@Override
			public void onSoftKeyboardShow() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						rl_extra_info.setVisibility(View.GONE);
						rl_voice_info.setVisibility(View.GONE);
					}
				});
			}
			
			@Override
			public void onSoftKeyboardHide() {
			}
		});
		
		hl_pic_list = (HorizontalListView)findViewById(R.id.hl_pic_list);
		apa = new AskPicAdapter(this, photoList);
		hl_pic_list.setAdapter(apa);
		hl_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position==photoList.size()){
					selectPhoto(null);
				}
			}
		});
		
		lv_ask_voice = (ListView)findViewById(R.id.lv_ask_voice);
		btn_record = (Button)findViewById(R.id.btn_record);
		va = new VoiceAdapter(this, voiceList);
		lv_ask_voice.setAdapter(va);
		// screen() must run first, because loginc() uses rl_select_car and bt_addcar_save, which
		// are looked up there.
		screen();
		loginc();
	}
	
	
	/**
	 * 增加显示车辆品牌
	 * 
	 */
	private void screen() {
		// Fills the car area from the saved car list, or shows the plain "car type" hint when that
		// list is null or empty.
		lan = R.drawable.yuanjiao_lan_2;//蓝色
		hui = R.drawable.yuanjiao_hui_2;//灰色
		rl_select_car = (RelativeLayout) findViewById(R.id.rl_select_car);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		iv_ask_brand_jiantou = (ImageView) findViewById(R.id.iv_ask_brand_jiantou);
		ll_ask_brandview = (LinearLayout) findViewById(R.id.ll_ask_brandview);
		iv_ask_brand_image = (ImageView) findViewById(R.id.iv_ask_brand_image);
		tv_ask_brandname = (TextView) findViewById(R.id.tv_ask_brandname);
		tv_ask_astlename = (TextView) findViewById(R.id.tv_ask_astlename);
		bt_addcar_save = (Button) findViewById(R.id.bt_addcar_save);
		scd = new SelectCarDialog(this);
		// Keeps the dialog's vbts reference, so a style the dialog writes into scd.vbts is read
		// back here and at submit.
		vbts_add = scd.vbts;
		
		if(sph.getCarBeanList(this) != null && sph.getCarBeanList(this).size()>0){
			List<CarBean> carbeanlist = sph.getCarBeanList(this);
			String brandname = "";
			String stylename = "";
			String styleid = "";
			String brandurl = "";
			// The first car is the default, and any later car with isMo 1 replaces it; with cars
			// A(0), B(1), C(1) the shown car is C.
			for(int k=0;k<carbeanlist.size();k++){
				CarBean carbean = carbeanlist.get(k);
				CarBrand carbrand = carbean.getCarbrand();
				CarType cartype = carbean.getCartype();
				CarStyle carstyle = carbean.getCarstyle();
				if(k == 0 || carbean.getIsMo() == 1){
					brandname = carbrand.getBrandname() + " " + cartype.getTypename();
					stylename = carstyle.getStylename();
					styleid = carstyle.getId();
					brandurl = carbrand.getImageurl();
				}
			}
			tv_ask_brandname.setText(brandname);
			tv_ask_astlename.setText(stylename);
			// Presets the style id so a question can be submitted for the saved car without
			// opening the dialog.
			vbts_add.setStyleid(styleid);
			// The saved image value is a relative name, so a fixed base address is prefixed here.
			String youbrandurl = "http://wms.repaircar.example/system/fileimage/"+brandurl;
			Log.i("repaircar", "==AskActivity====you==brandurl:"+youbrandurl);
			imagels.imageLoad(this, iv_ask_brand_image, youbrandurl);
			ll_ask_brandview.setVisibility(View.VISIBLE);
			tv_car_type.setVisibility(View.GONE);
		}else{
			tv_car_type.setVisibility(View.VISIBLE);
			ll_ask_brandview.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 
	 * 点击“车型”，显示选择车型的对话框，可以选择所要的车型号；设置提交问题按钮的点击事件。
	 */
	private void loginc() {
		rl_select_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scd.show();
				// The item listener is attached after show() and only if the dialog's list exists,
				// and it is re-attached on each click.
				if(scd.lv_brand_style != null){
					scd.lv_brand_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position indexes scd.stylelist, so that list must match what
							// lv_brand_style displays.
							String stylecode = scd.stylelist.get(position).getId();
							String stylename = scd.stylelist.get(position).getStylename();
							scd.vbts.setStyleid(stylecode);
							scd.vbts.setStylename(stylename);
							String jok_brand = vbts_add.getBrandname()+"  "+vbts_add.getTypename();
							tv_ask_brandname.setText(jok_brand);
							tv_ask_astlename.setText(vbts_add.getStylename());
							String brandurl = vbts_add.getBrandurl();
							// Unlike screen(), the brand URL from the dialog is loaded as is,
							// without the base prefix.
							imagels.imageLoad(AskActivity.this, iv_ask_brand_image, brandurl);
							scd.dismiss();
							ll_ask_brandview.setVisibility(View.VISIBLE);
							tv_car_type.setVisibility(View.GONE);
							
						}
					});
				}
			}
		});
		//提交问题按钮
		bt_addcar_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_question.getText().toString();
				// An empty question only shows a toast; no task starts.
				if(!"".equals(text)){
					// Stays empty when no style was ever set, and the task is still started with
					// it.
					String styleid = "";
					if(vbts_add != null){
						if( vbts_add.getStyleid() != null && !"".equals(vbts_add.getStyleid())){
							styleid = vbts_add.getStyleid();
						}
					}
					Log.i("repaircar", "==AskActivity====bt_addcar_save==styleid:"+styleid);
						// Disabling and greying the button stops a second submission while the
						// task runs; the task receives the button and the blue id.
						bt_addcar_save.setEnabled(false);
						bt_addcar_save.setBackgroundResource(hui);
						ProblemUserEstablishAsy puea = new ProblemUserEstablishAsy(AskActivity.this, styleid, et_question, bt_addcar_save, AskActivity.this, lan);
						puea.execute();
				}else{
					Toast.makeText(AskActivity.this, "请输入题问内容！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Called with an index into photoList; the strip is redrawn afterwards.
	 */
	public void removeSelectedPhoto(int position){
		photoList.remove(position);
		apa.notifyDataSetChanged();
	}
	
	/**
	 * 
	 * 方法：显示图片模块
	 */
	public void showPicBox(View view){
		//当点击 图片图标  时，调用系统方法，隐藏软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
		
		rl_voice_info.setVisibility(View.GONE);
		rl_extra_info.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 方法：选择图片
	 */
	public void selectPhoto(View view){
		// A new dialog is created on each call; apd is what onActivityResult, cameraCamera and
		// doClose dismiss.
		apd = new AskPhotoDialog(this);
		apd.show();
	}
	
	/**
	 * 
	 * 方法：选择图片
	 */
	public void doSelectPhoto(View view){
		// The picker is expected to return result code 1 with the chosen file in the "path" extra.
		Intent it = new Intent(this,SelectHeadPicActivity.class);
		startActivityForResult(it, PHOTO_RESULT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 1 is taken as a picked photo, whatever the request code; the path
		// goes into both lists.
		if(resultCode==1){
			String path = data.getStringExtra("path");
			pathList.add(path);
			photoList.add(path);
			apa.notifyDataSetChanged();
			apd.dismiss();
		}else if(requestCode==CAMERA_INTENT_REQUEST && resultCode==RESULT_OK && data!=null){
			cameraCamera(data);
		}
	}

	/**
	 * 
	 * 方法：显示语音模块
	 */
	public void prepareVoice(View view){
		//当点击 语音图标   时，调用系统方法，隐藏软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
		
		rl_extra_info.setVisibility(View.GONE);
		rl_voice_info.setVisibility(View.VISIBLE);
		
		// Hold to record: press starts, release stops; the listener is set again on every call.
		btn_record.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	// At most nine clips; at nine the press only shows a toast, and the release
                	// then calls stopVoice, which does nothing while mRecorder is null.
                	if(voiceList.size()<9){
                		startVoice();
                	}else{
                		Toast.makeText(AskActivity.this, "最多可以录制9条语音", Toast.LENGTH_SHORT).show();
                	}
                    break;
                case MotionEvent.ACTION_UP:
                	stopVoice();
                	break;
				}
				// Returning false leaves the button's normal touch handling in place.
				return false;
			}
		});
		
		lv_ask_voice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// reset() returns the shared player to its idle state so a new clip can be
					// loaded even while one is playing; load errors are silently dropped.
					mPlayer.reset();
					mPlayer.setDataSource(voiceList.get(position));
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException e) {
				}
			}
		});
	}

	/**
	 * Incremented by each startVoice; a timer message stops recording only if it still carries the
	 * current value.
	 */
	private int voiceSeq = 0;
	private class voiceThread implements Runnable{
		/**
		 * Captured when the runnable is built, just after startVoice increments voiceSeq; with
		 * recordings 1 and 2, the first timer's message carries 1 and is ignored once voiceSeq is
		 * 2.
		 */
		private final int seq = voiceSeq;
		@Override
		public void run() {
			try {
				// One minute, the longest a clip may run.
				Thread.sleep(1000*60);
				Message msg = new Message();
				msg.arg1 = seq;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
    }
	
	private String mFileName;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// If the user already released and started no new clip, the sequence still matches,
			// but stopVoice finds mRecorder null and does nothing.
			if(msg.arg1 == voiceSeq){
				stopVoice();
			}
		};
	};
	private void startVoice(){
		//开启线程，定时1分钟将自动停止录音
		voiceSeq++;
		voiceThread vt = new voiceThread();
		new Thread(vt).start();
		
		
		// Each clip gets a random UUID name with the .amr extension in the Records folder.
		mFileName = PATH + UUID.randomUUID().toString() + ".amr";
		
		String state = android.os.Environment.getExternalStorageState();
        state.equals(android.os.Environment.MEDIA_MOUNTED);
        
        
        File tempfile = new File(mFileName);
        File directory = tempfile.getParentFile();
        if (!directory.exists() && !directory.mkdirs())  { }
        
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.OutputFormat.DEFAULT);
        try {
            // On a prepare failure the recorder is released and nulled, so a later release or
            // timer stop does nothing.
            mRecorder.prepare();
        } catch (IOException e) {
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
	}
	
	private void stopVoice(){
		if(mRecorder==null){
			
		}else{
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
				// as on a very short press; the partial file is then deleted and not listed.
				mRecorder.stop();
			} catch (RuntimeException e) {
				mRecorder.release();
				mRecorder = null;
				new File(mFileName).delete();
				return;
			}
			mRecorder.release();
			mRecorder = null;
			// Only a cleanly stopped clip is listed, and the list scrolls to it.
			voiceList.add(mFileName);
			va.notifyDataSetChanged();
			lv_ask_voice.setSelection(voiceList.size()-1);
		}
	}
	
	
	public void doClose(View view){
		// Closes the dialog created by selectPhoto.
		apd.dismiss();
	}
	/**
	 * The view is not used, so onKeyDown can pass null.
	 */
	public void gotoBack(View view){
		
		finish();
	}
	
	/**
	 * 
	 * 方法：进行查看历史状态
	 */
	public void showHistory(View view){
		Intent intent = new Intent(this,AskHistoryActivity.class);
		startActivity(intent);
		// Finishes this screen, so leaving the history screen returns to MainActivity rather than
		// here.
		finish();
	}

	/**
	 * 
	 * 方法：调用系统相机进行拍照
	 */
	public void cameraPhoto(View view){
		// Holds the storage state string, not a path.
		String SDPATH = android.os.Environment.getExternalStorageState();//得到SD卡的状态
		if(!SDPATH.equals(android.os.Environment.MEDIA_MOUNTED)){
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
		}else{
			// No output file is given, so the camera returns a small bitmap in the "data" extra.
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(i,CAMERA_INTENT_REQUEST);
		}
	}

	/**
	 * 
	 * 方法：处理系统响应拍照返回的数据，同时保存到文件中
	 * @param data Intent响应返回的数据
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	private void cameraCamera(Intent data){
		// The name is the capture time down to milliseconds: 17 digits followed by ".jpg".
		SimpleDateFormat formatter   =   new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
		String photoname = formatter.format(System.currentTimeMillis())+".jpg";//保存的图片的名字
		Bundle extras = data.getExtras();
		Bitmap bitmap =(Bitmap) extras.get("data");//获得返回的图片数据
		FileOutputStream outStream = null;
		
		//创建目录
		File fileDir = new File(PATH+"/Images/");
		if (!fileDir.exists() && !fileDir.isDirectory()) {
			fileDir.mkdirs();
		}
		//保存文件到指定路径
    	String str = fileDir.getPath()+"/"+photoname;//文件绝对路径
		
		try {
			outStream = new FileOutputStream(str);
			// Full-quality JPEG; the saved path goes into photoList only, and the dialog closes.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);//压缩图片
			photoList.add(str);
			apa.notifyDataSetChanged();
			apd.dismiss();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			// The stream is flushed and closed whether or not the write succeeded.
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 
	 * 
	 * 方法：重写onKeyDown方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		// Back finishes the activity through gotoBack; other keys get default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			gotoBack(null);
		}else{
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	@Override
	protected void onDestroy() {
		// Releases the clip player created in onCreate.
		mPlayer.release();
		super.onDestroy();
	}
}
