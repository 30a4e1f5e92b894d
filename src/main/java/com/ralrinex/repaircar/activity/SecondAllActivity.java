/*
 * A full-screen viewer for one order's images. It reads the image URL list, a start index and the
 * order code from the launching intent. It rotates the list so the chosen image comes first, then
 * passes the list with the flipper and gallery to ImageUrlAsy for loading. Picking a gallery item
 * shows the flipper child at the same position. Tapping the frame closes the viewer.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.customview.SorViewFlipper;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.ImageUrlAsy;

import java.util.ArrayList;

public class SecondAllActivity extends Activity implements AdapterView.OnItemClickListener,GestureDetector.OnGestureListener {
	
	private InitHandleClass ihc = new InitHandleClass();
	private GestureDetector detector_all;
	private LinearLayout ll_secondall_sm;
	private SorViewFlipper flipper_all;
	private Gallery gallery_second_all;
	private TextView tv_secondall_value,tv_secondall_num;
	private String ordercode;
	private FrameLayout fl_secondall_all;
	private int window_width,window_height;
	private int djgimg = 0;
	
	private ArrayList<String> imageurl,imageurl_tz;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_second_all);
		ihc.after(this);
		Intent intent = getIntent();
		imageurl = intent.getStringArrayListExtra("imageurl_list");
		// show_init is the index to start from, and it defaults to 0 when the extra is missing.
		djgimg = intent.getIntExtra("show_init", 0);
		ordercode = intent.getStringExtra("ordercode");
		init();
	}

	private void init() {
		WindowManager wm = this.getWindowManager();  
	    window_width = wm.getDefaultDisplay().getWidth();
	    window_height =wm.getDefaultDisplay().getHeight();
	    fl_secondall_all = (FrameLayout) findViewById(R.id.fl_secondall_all);
	    
		flipper_all = (SorViewFlipper) this.findViewById(R.id.flipper_all);
		gallery_second_all = (Gallery)this.findViewById(R.id.gallery_second_all);
		tv_secondall_value  = (TextView) findViewById(R.id.tv_secondall_value);
		tv_secondall_num = (TextView) findViewById(R.id.tv_secondall_num);
		// The counter starts as "1/N", where N is the number of URLs.
		tv_secondall_num.setText("1/"+imageurl.size());
		ll_secondall_sm = (LinearLayout) findViewById(R.id.ll_secondall_sm);
		tv_secondall_value.setText("单号："+ordercode);
		
		if(imageurl!=null&&imageurl.size()>0){
			for(int m=0;m<imageurl.size();m++){
				Log.i("yjtc", "==SecondAllActivity========imageurl:"+imageurl.get(m));
			}
		}
		flipper_all.setTextNum(tv_secondall_num,imageurl.size(),null,null,djgimg);
		
		//从点击的图片开始轮播
		if (djgimg > 0 && djgimg < imageurl.size()) {
			imageurl_tz = new ArrayList<String>();
			for (int k = 0; k < imageurl.size(); k++) {
				if (djgimg + k < imageurl.size()) {
					imageurl_tz.add(imageurl.get(djgimg + k));
				} else {
					imageurl_tz.add(imageurl.get(djgimg + k - imageurl.size()));
				}
			}
		} else {
			imageurl_tz = imageurl;
		}
		
		// The image area gets four fifths of the window height. For example, 1280 px gives 1024
		// px.
		ImageUrlAsy iua = new ImageUrlAsy(this,SecondAllActivity.this,flipper_all,gallery_second_all,window_width,window_height*4/5,imageurl_tz);
		iua.execute("");
		fl_secondall_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取显示指定图片资源的ImageView
	 * 
	 * @param resId
	 * @return
	 */
	private View getImageView(int resId) {
		ImageView imv = new ImageView(this);
		imv.setImageResource(resId);
		return imv;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery position is used directly as the flipper child index, so both must hold the
		// images in the same order.
		flipper_all.setDisplayedChild(position);
		
	}

	/**
	 * All gesture callbacks return false, so none of them consumes an event.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean kop = false;
		try {
			// The result comes from the gesture detector. If it throws, the error is logged and
			// the event is reported as not handled.
			kop = this.detector_all.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kop;
	}
}
