/*
 * Collects a roadside rescue request and submits it in the background. The request holds fault
 * types toggled in a six-row list, a free-text description, a contact phone number, the current
 * car, a Baidu location fix, recorded voice clips and the photo selection held statically in Bimp.
 * The car, photo and map sub-screens are opened with startActivityForResult and read back in
 * onActivityResult. The location listener and the map picker both write the shared f1_latitude and
 * f1_longitude. On submit the form goes to ImageUploadAsy when photos are selected, or to
 * RepairInfoAsy otherwise; fanhuiDong later clears the submit guard and closes the screen with
 * result code 23.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.adapter.ChoiceAdapter;
import com.ralrinex.repaircar.asynctask.ImageUploadAsy;
import com.ralrinex.repaircar.asynctask.RepairInfoAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.UserCarHOll;
import com.ralrinex.repaircar.dialog.PhotoDialog;
import com.ralrinex.repaircar.dialog.VoiceDialog;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.photo.activity.PhotoActivity;
import com.ralrinex.repaircar.photo.util.Bimp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RescuteActivity extends BaseActivity {
	private EditText et_rescue_text, et_rescue_jinji;
	private TextView tv_car_username, textView3, tv_browser_imgnum;
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private PhotoDialog pd;
	private ImageLoaderSketch ils = new ImageLoaderSketch();
	/**
	 * Handed to ChoiceAdapter along with choiceList; isFa treats an empty map plus a blank
	 * description as nothing to submit.
	 */
	private Map<String, String> xzlist;
	/**
	 * Six maps, one per fault type, each holding its label under "item" and "yes" or "no" under
	 * "ischecked"; row clicks flip that flag in place.
	 */
	private ArrayList<Map<String, String>> choiceList;
	public ChoiceAdapter ca;
	public CustomListView lvChoice;
	/**
	 * voiceList is shared with VoiceDialog, and the record button allows at most nine entries;
	 * photoList is sent only on the path without Bimp photos.
	 */
	private ArrayList<String> photoList, voiceList;
	// 百度地图定位start
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * -1 means no location fix yet. The listener overwrites both values about every 60 s in gcj02
	 * coordinates, as does a place picked in MapActivity, and they are sent as they stand.
	 */
	private double f1_latitude = -1;
	private double f1_longitude = -1;
	private String usertele = "";
	private ImageView iv_rescue_img;
	// 百度地图定位end
	
	private CarBean cb;
	private Button button_baoxiu;
	private List<CarBean> cb_list;
	private UserCarHOll ucholl;
	private LinearLayout ll_browaer_imgnum; 
	private FrameLayout fl_browser_tele;
	
	/**
	 * Request codes matched in onActivityResult; the map picker uses the literal 3 instead.
	 */
	private static int PHOTO_REQUEST=137; //进入PhotoActivity页面
	private static int SELECTCAR_REQUEST=21; //进入CarInfoActivity页面选择车辆
	/* 录音用的媒体 */
	private MediaPlayer mPlayer = null;
	private VoiceDialog vd;
	private MediaRecorder mRecorder = null;
	private String mFileName;
	/**
	 * Runs voiceThread, which sleeps 60 s and then posts to handler to stop the recording, so a
	 * clip lasts at most about a minute.
	 */
	private Thread voiceTimer;
	/**
	 * Set in onCreate to a Records folder under the app's external cache directory.
	 */
	private String PATH = null;
	private LinearLayout ll_rescue_car;
	/**
	 * Submit guard: it is 1 from the first accepted tap until fanhuiDong resets it, so taps during
	 * a slow submission don't start a second task.
	 */
	public int kadun=0; //卡顿导致重复提交
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rescue);
		
		ucholl = new UserCarHOll(this);
		// cb is the car sent with the request; while it is null the submit button only shows a
		// prompt to add a car.
		cb = ucholl.imageJZ();
		
		// 初始化location
		InitLocation();
		mLocationClient.start();
		
		choiceList = new ArrayList<Map<String, String>>();
		xzlist = new HashMap<String, String>();
		// Each option gets its own map, so toggling one row's flag never touches another.
		Map<String, String> map0 = new HashMap<String, String>();
		map0.put("ischecked", "no");
		map0.put("item", "补胎");
		choiceList.add(map0);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("ischecked", "no");
		map1.put("item", "电瓶");
		choiceList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("ischecked", "no");
		map2.put("item", "肇事");
		choiceList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("ischecked", "no");
		map3.put("item", "机油");
		choiceList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("ischecked", "no");
		map4.put("item", "燃油");
		choiceList.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("ischecked", "no");
		map5.put("item", "水箱");
		choiceList.add(map5);
		lvChoice = (CustomListView) findViewById(R.id.lv_choice);
		ca = new ChoiceAdapter(this, choiceList, xzlist);
		lvChoice.setAdapter(ca);
		lvChoice.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The map is changed in place, so the set call stores the same object and
				// notifyDataSetChanged redraws the rows.
				if (choiceList.get(position).get("ischecked").equals("yes")) {
					Map<String, String> map = choiceList.get(position);
					map.put("ischecked", "no");
					choiceList.set(position, map);
					ca.notifyDataSetChanged();
				} else {
					Map<String, String> map = choiceList.get(position);
					map.put("ischecked", "yes");
					choiceList.set(position, map);
					ca.notifyDataSetChanged();
				}
			}
		});
		
		photoList = new ArrayList<String>();
		voiceList = new ArrayList<String>();
		File tempFile = getExternalCacheDir();
		PATH = tempFile.getAbsolutePath() + "/Records/";
		// One player is reused for every clip played from the voice dialog and released in
		// onDestroy.
		mPlayer = new MediaPlayer();
		initView();
	}
	
	private void initView() {
		ll_rescue_car = (LinearLayout)findViewById(R.id.ll_rescue_car);
		et_rescue_text = (EditText) findViewById(R.id.et_rescue_text);
		tv_car_username = (TextView) findViewById(R.id.tv_car_username);
		iv_rescue_img = (ImageView) findViewById(R.id.iv_rescue_img);
		textView3 = (TextView) findViewById(R.id.tv_handle_djs);
		button_baoxiu = (Button) findViewById(R.id.button_baoxiu);
		et_rescue_jinji = (EditText) findViewById(R.id.et_rescue_jinji);
		fl_browser_tele = (FrameLayout) findViewById(R.id.fl_browser_tele);
		ll_browaer_imgnum = (LinearLayout) findViewById(R.id.ll_browaer_imgnum);
		tv_browser_imgnum = (TextView) findViewById(R.id.tv_browser_imgnum);
		// The stored phone number fills both the account label and the editable contact field
		// below.
		tv_car_username.setText(SharedPreferencesHelper.getString(RescuteActivity.this, "usertele", ""));
		
		if (cb != null) {
			String brandimageurl = "http://images.example/system/fileimage/"+cb.getCarbrand().getImageurl();
			ils.imageLoad(this, iv_rescue_img, brandimageurl);
			textView3.setText(cb.getCarbrand().getBrandname());
		}
		et_rescue_jinji.setText(SharedPreferencesHelper.getString(RescuteActivity.this, "usertele", ""));
		// usertele is read from this field again when a submission starts.
		usertele = et_rescue_jinji.getText().toString();
		
		fl_browser_tele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		et_rescue_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The hint is cleared on first focus and is not restored when focus leaves.
					et_rescue_text.setHint("");
				}
			}
		});
		
		button_baoxiu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != cb) {
					// Needs a car, some content (isFa) and no submission already running.
					if (isFa() && kadun == 0) {
						Log.i("yjtc", "==RescuteActivity==button_baoxiu==Bimp.tempSelectBitmap.size():"+Bimp.tempSelectBitmap.size()+"===kadun:"+kadun);
						kadun = 1;
						// The button is hidden and kadun is set before the task starts, so a
						// second tap cannot reach this branch.
						button_baoxiu.setVisibility(View.GONE);
						usertele = et_rescue_jinji.getText().toString();
						
						// Bimp.tempSelectBitmap is the photo selection made in PhotoActivity;
						// RepairInfoAsy gets the same form data plus photoList, null and "0".
						if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
							ImageUploadAsy iua = new ImageUploadAsy(RescuteActivity.this);
							iua.initRepairInfo(SharedPreferencesHelper.getString(RescuteActivity.this, "usercode", ""), xzlist, et_rescue_text.getText()
									.toString(), voiceList, f1_latitude, f1_longitude,
									usertele, cb, RescuteActivity.this);
							iua.execute();
							
						}else{
							RepairInfoAsy rif = new RepairInfoAsy(
									RescuteActivity.this,
									SharedPreferencesHelper.getString(RescuteActivity.this, "usercode", ""), xzlist, et_rescue_text
											.getText().toString(), photoList,
									voiceList, f1_latitude, f1_longitude,
									usertele, cb, RescuteActivity.this, null, "0");
							rif.execute();
						}
					}
				}else{
					new AlertDialog.Builder(RescuteActivity.this)
					.setTitle("您好！")
					.setMessage("您还没添加爱车！请到首页添加！")
					.setPositiveButton(
							"确定",
							null).show();
				}
			}
		});
	}
	
	private Boolean isFa() {
		Boolean hk = false;
		// Example: no fault type chosen and a description of "  " trims to empty, so a toast shows
		// and false is returned; one chosen type or any visible text returns true.
		if (xzlist.size() <= 0 && "".equals(et_rescue_text.getText().toString().trim())) {
			Toast.makeText(RescuteActivity.this, "请至少选择一项或输入情况！", 0).show();
		}else{
			hk = true;
		}
		
		return hk;
	}
	
	public void fanhuiDong(){
		// Clears the submit guard, then reports code 23 with an empty intent to the caller and
		// finishes.
		kadun = 0;
		Intent intent = new Intent();
		RescuteActivity.this.setResult(23, intent);
		RescuteActivity.this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("yjtc", "==RescuteActivity-==resultCode:"+resultCode+"==requestCode:"+requestCode);
		// The car is read from the application singleton rather than from data, and resultCode is
		// not checked, so any return reloads the logo and name when a car is set there.
		if(requestCode == SELECTCAR_REQUEST){ //进入CarInfoActivity页面选择车辆
			if(RepairCarApplication.getInstance().carbean!=null){
				cb = RepairCarApplication.getInstance().carbean;
				String brandimageurl = "http://images.example/system/fileimage/"+cb.getCarbrand().getImageurl();
				ils.imageLoad(this, iv_rescue_img, brandimageurl);
				textView3.setText(cb.getCarbrand().getBrandname());
			}
		}
		// PhotoActivity works on the shared Bimp selection, so only the count badge needs
		// refreshing.
		if(requestCode == PHOTO_REQUEST){
			//进入PhotoActivity页面,,显示图片总数
			viewImageNumIs();
		}
		if(requestCode == 3 && data != null){ //MapActivity 选择的救援位置
			// Each extra defaults to the value already held, so a missing extra keeps the current
			// coordinate; a later listener fix can still overwrite the picked place.
			f1_latitude = data.getDoubleExtra("latitude", f1_latitude);
			f1_longitude = data.getDoubleExtra("longitude", f1_longitude);
		}
	}
	
	private void viewImageNumIs(){
		// Example: three selected photos show "3"; with none the badge becomes INVISIBLE and keeps
		// its layout space.
		if(null != Bimp.tempSelectBitmap && Bimp.tempSelectBitmap.size() > 0){
			int count_image = Bimp.tempSelectBitmap.size();
			Log.i("yjtc", "==RescuteActivity-====count_image:"+count_image);
			tv_browser_imgnum.setText(count_image+"");
			ll_browaer_imgnum.setVisibility(LinearLayout.VISIBLE);
		}else{
			ll_browaer_imgnum.setVisibility(LinearLayout.INVISIBLE);
		}
	}
	
	/**
	 * 自选图片
	 * 
	 * @param view
	 */
	public void selectPhoto(View view) {
		Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putString("qrcodetext", "");
    	intent.putExtras(bundle);
	    intent.setClass(this, PhotoActivity.class);
	    startActivityForResult(intent, PHOTO_REQUEST);
	}
	
	/**
	 * 从相册选择
	 * 
	 * @param view
	 */
	public void doSelectPhoto(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PhotoAlbumChoiceActivity.class);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	private static final int PHOTO_RESULT = 1;

	public void doClose(View view) {
		pd.dismiss();
	}

	/**
	 * 准备录音功能
	 * 
	 * @param view
	 */
	public void prepareVoice(View view) {
		// A new dialog is built on each call but shares voiceList, so earlier clips stay listed.
		vd = new VoiceDialog(this, voiceList);
		vd.show();

		vd.btnVoice.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Recording starts on press and stops on release; at nine clips a press only
					// shows a toast, yet stopVoice still runs on release.
					if (voiceList.size() < 9) {
						startVoice();
					} else {
						Toast.makeText(RescuteActivity.this, "最多可以录制9条语音",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case MotionEvent.ACTION_UP:
					stopVoice();
					break;
				default:
					break;
				}
				// Returning false lets the button's own touch handling run as well.
				return false;
			}
		});
		vd.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				try {
					// reset returns the player to idle so a new source can be set even while
					// another clip plays; a clip that fails to load is simply not played.
					mPlayer.reset();
					mPlayer.setDataSource(voiceList.get(position));
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException ex) {
				}
			}
		});
	}
	
	private class voiceThread implements Runnable {
		@Override
		public void run() {
			try {
				// stopVoice interrupts this sleep, so a finished clip's timer ends without
				// posting.
				Thread.sleep(60000);
				Message msg = new Message();
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopVoice();
		}
	};

	private void startVoice() {
		vd.cwv_wave.setVisibility(View.VISIBLE);
		vd.rv_tip_box.setVisibility(View.INVISIBLE);

		voiceThread vt = new voiceThread();
		voiceTimer = new Thread(vt);
		voiceTimer.start();
		
		// A fresh UUID per clip keeps clips from overwriting each other in the Records folder.
		mFileName = PATH + UUID.randomUUID().toString() + ".amr";
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File directory = new File(mFileName).getParentFile();
		// The Records folder is created on first use.
		if (!directory.exists()) {
			directory.mkdirs();
		}

		// The recorder is created on demand or reused after reset; MediaRecorder needs the source,
		// format, output file and encoder set in this order before prepare.
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setOnErrorListener(null);
		} else {
			mRecorder.reset();
		}

		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		try {
			mRecorder.prepare();
		} catch (IOException ex) {
			// After a prepare failure the recorder is released and nulled, so stopVoice has
			// nothing to stop and no clip is added.
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
	}

	private void stopVoice() {
		vd.cwv_wave.setVisibility(View.INVISIBLE);
		vd.rv_tip_box.setVisibility(View.VISIBLE);
		// Interrupting the timer and dropping pending handler messages keeps an earlier timeout
		// from stopping a later recording.
		if (voiceTimer != null) {
			voiceTimer.interrupt();
			voiceTimer = null;
		}
		handler.removeCallbacksAndMessages(null);
		if (mRecorder != null) {
			mRecorder.setOnErrorListener(null);
			mRecorder.setPreviewDisplay(null);

			try {
				// MediaRecorder.stop throws when no usable audio was captured, as on a very short
				// press; the catch then skips updateData, so that clip is not added.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;

				vd.updateData(mFileName);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 关闭语音对话框
	 * 
	 * @param view
	 */
	public void closeVoiceDialog(View view) {
		vd.dismiss();
	}

	/**
	 * 选择车辆
	 * 
	 * @param view
	 */
	public void doSelectCar(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// guitype 1 goes to CarInfoActivity; the chosen car comes back through the application
		// object, not the result intent.
		bundle.putInt("guitype", 1);
		intent.putExtras(bundle);
		intent.setClass(this, CarInfoActivity.class);
		startActivityForResult(intent, SELECTCAR_REQUEST);
	}

	/**
	 * 选择定位位置
	 * 
	 * @param view
	 */
	public void doSelectLocation(View view) {
		Intent mapIntent = new Intent(this, MapActivity.class);
		startActivityForResult(mapIntent, 3);
	}

	/**
	 * 返回上一页
	 * 
	 * @param view
	 */
	public void gotoBack(View view) {
		// Bimp keeps the selection in static fields, so it is emptied here so it does not carry
		// over to the next visit.
		if(null != Bimp.tempSelectBitmap && Bimp.tempSelectBitmap.size() > 0){
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is the value of KeyEvent.KEYCODE_BACK; back goes through gotoBack so the photo
		// selection is cleared too.
		final int KEYCODE_BACK = 4;
		if (keyCode == KEYCODE_BACK) {
			gotoBack(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			// Stops the 60 s periodic fixes; the player made in onCreate is released next.
			mLocationClient.stop();
		}
		mPlayer.release();
		super.onDestroy();
	}
	
	private void InitLocation(){
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置坐标类型
		int span = 60*1000;
		option.setScanSpan(span);//设置发起定位请求的间隔时间为60000ms
		// With high accuracy mode and gcj02 set above, fixes come back in the coordinate type that
		// is sent unchanged with the request.
		option.setIsNeedAddress(false);//不需要地址信息
		
		mLocationClient.setLocOption(option);
		
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null result keeps the previous coordinates, or -1 before any fix has arrived.
				if (location != null) {
					f1_latitude = location.getLatitude();
					f1_longitude = location.getLongitude();
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
	}
}
