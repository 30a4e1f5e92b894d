/*
 * Builds an image carousel with a row of dot indicators. Callers pass the screen size with setShor
 * and the image, id and link lists with setUrls before calling init. init inflates the layout and
 * sizes the MyTopGroup to full screen width and half that height. It adds one image and one dot
 * per URL, then starts a background thread that posts a message to mHandler every FrameTime
 * milliseconds. The handler snaps the group to the next child on each tick. Tapping an image opens
 * BrowserActivity with the link whose index matches that image's id.
 */
package com.ralrinex.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class TopImageView extends View {
	private Context context;
	private LinearLayout ll_topimageview_all;
	private MyTopGroup myg_pullyan_shang;
	private LinearLayout ll_a_gg_ditukop;
	private ImageLoaderSketch imageLoaderSketch;
	private List<String> urls;
	private List<String> goodsids;
	private List<String> weburls;
	private int screenWidth=0;
	private int screenHeight=0;
	/**
	 * Delay between carousel ticks, in milliseconds, so 5000 means one tick every 5 seconds.
	 */
	private Long FrameTime = (long) 5000; // 帧时间
	private int runCount = 0;// 记录动画刷新次数
	private List<ImageView> list_iv_ditu=new ArrayList<ImageView>();
	/**
	 * Index of the child that the next tick snaps to. It wraps back to 0 after the last child.
	 */
	private int nextChild=0;
	private int drawable_hui;
	private int drawable_hong;
	public TopImageView(Context context) {
		super(context);
		this.context=context;
		imageLoaderSketch=new ImageLoaderSketch();
	}
	public TopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		imageLoaderSketch=new ImageLoaderSketch();
	}
	public TopImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		imageLoaderSketch=new ImageLoaderSketch();
	}
	public View init(Activity activity) {
		View initview=null;
		drawable_hui=R.drawable.n_number_hui;
		drawable_hong=R.drawable.n_number_bg;
		if(context!=null){
			initview=activity.getLayoutInflater().inflate(R.layout.mytopimageview, null); 
			//上面的滚动条
			myg_pullyan_shang=(MyTopGroup) initview.findViewById(R.id.myg_pullyan_shang);
			// screenWidth is 0 unless setShor was called first. With 1080 the group is 1080 by 540
			// pixels.
			myg_pullyan_shang.getLayoutParams().width = screenWidth;
			myg_pullyan_shang.getLayoutParams().height = screenWidth/2;
			ll_a_gg_ditukop=(LinearLayout) initview.findViewById(R.id.ll_a_gg_ditukop);
			AbsListView.LayoutParams lp_image=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams di_image=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot is a square of screenWidth/35, so a width of 1080 gives 30 px.
			di_image.width=screenWidth/35;
			di_image.height=screenWidth/35;
			di_image.setMargins(6, 1, 6, 1);
			if(urls!=null&&urls.size()>0){
				for(int k=0;k<urls.size();k++){
					final ImageView avatar=new ImageView(context);
					avatar.setScaleType(ImageView.ScaleType.FIT_XY);
					// goodsids is indexed in step with urls, so it must have at least as many
					// entries.
					final String goodsid=goodsids.get(k);
					avatar.setLayoutParams(lp_image);
					avatar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Blank ids make the image do nothing when tapped. Other ids are
							// trimmed before the lookup.
							if(goodsid!=null&&!"".equals(goodsid.trim())){
								tiaozhuan(goodsid.trim());
							}
						}
					});
					myg_pullyan_shang.addView(avatar);
					imageLoaderSketch.imageLoad(context, avatar, urls.get(k));
					ImageView ditu_om=new ImageView(context);
					ditu_om.setBackgroundResource(drawable_hui);
					ditu_om.setLayoutParams(di_image);
					list_iv_ditu.add(ditu_om);
					ll_a_gg_ditukop.addView(ditu_om);
				}
			}
			// The group receives the dot views and both drawables so it can switch their
			// backgrounds as it scrolls.
			myg_pullyan_shang.setListIamgeView(list_iv_ditu, drawable_hui, drawable_hong);
			//==============定时滚动================
			Thread thread_service=new Thread() { // 子线程
				@Override
				public void run() {
					// The loop has no exit condition. An interrupt is only printed, and ticks
					// continue.
					while (true) { // 不断地发送滚动消息
						// runCount only goes into the message's what field. The handler does not
						// read it.
						mHandler.sendEmptyMessage(runCount); // 发送空消息，通知切换图片
						try {
							Thread.sleep(FrameTime); // 每隔一帧时间切换一次
						} catch (InterruptedException e) {
							e.printStackTrace();
						} // 让线程睡眠指定的毫秒数，在指定时间内暂时停止执行。
						runCount = runCount + 1;
					}
				}
			};
			thread_service.start();
			//=============定时滚动end==============
		}
		return initview;
	}
	public void setUrls(List<String> urls,List<String> goodsids,List<String> weburls) {
		this.urls=urls;
		this.goodsids=goodsids;
		this.weburls=weburls;
	}
	public void setShor(int screenWidth,int screenHeight) {
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
	}
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * this view, which lets it touch the group from there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (myg_pullyan_shang != null) {
				int clickcount=myg_pullyan_shang.getChildCount();
				for(int k=0;k<clickcount;k++){
					// On every tick, child 0 is snapped first with a second argument of 0. After
					// that, child nextChild is snapped if it is not 0.
					if(k==0){
						myg_pullyan_shang.snapToScreen(k, 0);
					}else if(k==nextChild){
						myg_pullyan_shang.snapToScreen(k);
					}
				}
				nextChild++;
				// nextChild wraps after the last child. With 3 children the ticks go 0, 1, 2, 0.
				if (nextChild==clickcount) {
					nextChild=0;
				}
			}
		}
	};
	/**
	 * 跳转
	 * @param goods_id
	 */
	private void tiaozhuan(String goods_id) {
		if(goods_id!=null&&!"".equals(goods_id)){
			// indexOf finds the first matching entry, so duplicate ids all open the first id's
			// link. The id was trimmed by the caller, so a stored id with surrounding spaces is
			// never found.
			int count=goodsids.indexOf(goods_id);
			// The link is opened only when weburls has an entry at the matched index.
			if(weburls!=null&&count>=0&&weburls.size()>count){
				Log.i("carapp", "==TopImageView====tiaozhuan==goods_id:"+goods_id+"==weburls:"+weburls.get(count));
				Intent intent=new Intent();
	    		Bundle bundle=new Bundle();
	    		bundle.putString("title", "详细信息");
	    		bundle.putString("weburl", weburls.get(count));
	    		bundle.putString("tele", "");
	    		intent.putExtras(bundle);
	    		intent.setClass(context, BrowserActivity.class);
	    		context.startActivity(intent); 
			}
		}
	}
}
