/*
 * Builds Universal Image Loader settings off the UI thread. On the UI thread it initializes the
 * loader and adds one image view per URL to a ViewFlipper, filling each view in when its bitmap
 * finishes loading. The constructor decides the view class: the one taking two LinearLayouts sets
 * isWT to 1 and yields HinImageView pages, while the others yield DragImageView pages. The
 * eight-argument constructor also passes isFD through. doInBackground does no network work;
 * downloads start only in onPostExecute.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.view.DragImageView;
import com.ralrinex.repaircar.view.HinImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageUrlAsy extends AsyncTask<String, Integer, Boolean>{
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoaderConfiguration imageLoaderConfigurationconfig;
	/**
	 * Index of the URL currently being turned into a view. It is handed to setClickDro together
	 * with the full URL list.
	 */
	private int pro=0;
	/**
	 * Stays 0 unless the constructor with the trailing int is used. It is passed to DragImageView,
	 * and when it is 1 it also enables setClickDro there.
	 */
	private int isFD=0;
	/**
	 * Is 1 only when the object is built with ll_qian and ll_hou, which selects HinImageView
	 * instead of DragImageView.
	 */
	private int isWT=0;	
	private int window_height;
	private int window_width;
	private LinearLayout ll_qian;
	private LinearLayout ll_hou;
	private ArrayList<String> urlsImage ;
	private ViewFlipper flipper;
	private Gallery gallery;
	private Activity mActivity;
	public ImageUrlAsy(Context context,Activity mActivity,ViewFlipper flipper,Gallery gallery,int window_width,int window_height,ArrayList<String> urlsImage) {
		this.context=context;
		this.mActivity=mActivity;
		this.flipper=flipper;
		this.gallery=gallery;
		this.window_width=window_width;
		this.window_height=window_height;
		this.urlsImage=urlsImage;
	}
	public ImageUrlAsy(Context context,Activity mActivity,ViewFlipper flipper,Gallery gallery,int window_width,int window_height,ArrayList<String> urlsImage,int isFD) {
		this.context=context;
		this.mActivity=mActivity;
		this.flipper=flipper;
		this.gallery=gallery;
		this.window_width=window_width;
		this.window_height=window_height;
		this.urlsImage=urlsImage;
		this.isFD=isFD;
	}
	public ImageUrlAsy(Context context,Activity mActivity,ViewFlipper flipper,Gallery gallery,int window_width,int window_height,ArrayList<String> urlsImage,LinearLayout ll_qian,LinearLayout ll_hou) {
		this.context=context;
		this.mActivity=mActivity;
		this.flipper=flipper;
		this.gallery=gallery;
		this.window_width=window_width;
		this.window_height=window_height;
		this.urlsImage=urlsImage;
		this.ll_qian=ll_qian;
		this.ll_hou=ll_hou;
		isWT=1;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.no_zwtp) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.no_zwtp)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.no_zwtp) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory()// 设置下载的图片是否缓存在内存中
		.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();// 创建配置过得DisplayImageOption对象
		// Images cached on disc go into this directory, under MD5-generated names, as set in the
		// configuration below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "yaocar/test");
		imageLoaderConfigurationconfig = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(400, 400) // max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(50) // 线程池内加载的数量
				.defaultDisplayImageOptions(
						options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(
						new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(200) // 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.imageDownloader(
						new BaseImageDownloader(context, 2 * 1000,
								100 * 1000))
				// connectTimeout (2 s), readTimeout (100 s)超时时间
				.build(); // 开始构建
		// Always null. onPostExecute relies on the options and configuration fields built above,
		// which are ready by the time it runs.
		return null;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		try {
			imageLoader = ImageLoader.getInstance();
			// Initializes the process-wide singleton with the configuration built in
			// doInBackground.
			imageLoader.init(imageLoaderConfigurationconfig);
			
			// A null or empty list adds no views.
			if(urlsImage!=null&&urlsImage.size()>0){
				for(int k=0;k<urlsImage.size();k++){//分别显示图片到Gallery中
					// Null or empty entries are skipped, but pro still takes the raw index. For
					// URLs a, empty, c, two views are added and the second gets pro=2, which is
					// c's position in urlsImage, not in the flipper.
					if(urlsImage.get(k)!=null&&!"".equals(urlsImage.get(k))){
						pro=k;
						if(isWT==0){
							// Declared final so the anonymous loading listener below can set the
							// bitmap on this view once the download completes.
							final DragImageView diview=new DragImageView(context,isFD);
							diview.setmActivity(mActivity);
							diview.setScreen_H(window_height);
							diview.setScreen_W(window_width);
							diview.setFull(flipper, gallery);
							if(isFD==1){
								diview.setClickDro(pro, urlsImage);
							}
							// loadImage returns at once. The view is added to the flipper still
							// empty and gets its bitmap only when the callback reports completion.
							imageLoader.loadImage(urlsImage.get(k), options,new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									diview.setImageBitmap(loadedImage);
								}
							});
							flipper.addView(diview);
						} else if(isWT==1){
							final HinImageView hiview=new HinImageView(context,ll_qian,ll_hou);
							hiview.setmActivity(mActivity);
							hiview.setScreen_H(window_height);
							hiview.setScreen_W(window_width);
							hiview.setFull(flipper, gallery);
							// Unlike the DragImageView branch, HinImageView always gets the index
							// and the URL list.
							hiview.setClickDro(pro, urlsImage);
							imageLoader.loadImage(urlsImage.get(k), options,new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									hiview.setImageBitmap(loadedImage);
								}
							});
							flipper.addView(hiview);
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Any exception, such as from a null flipper, ends the loop: views already added stay
			// and the remaining URLs are dropped.
			e.printStackTrace();
		}

		
	}
}
