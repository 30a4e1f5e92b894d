/*
 * Binds a list of Repair orders to list rows, one row per order. getView reuses or inflates a row
 * and sizes its parts as fractions of the width passed in. It then uses or_type to choose which
 * side panels and the complaint entry show, and fills the texts and brand image from that order.
 * Last, it attaches click handlers that open the full text, look up the factory or open a
 * complaint screen. Any exception while binding is caught and logged, and the row is still
 * returned.
 */
package com.ralrinex.repaircar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.ComplaintActivity;
import com.ralrinex.repaircar.activity.TextDetailedActivity;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.bean.Repair;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The list position is the only key: getItem and getItemId both index straight into repairlist.
 * The fields imageurl_list and soundurl_list are overwritten row by row during getView rather than
 * kept per order.
 */
public class OrdersAdapter extends BaseAdapter {
	
	
	private Context context;			  
	private  List<Repair> repairlist;  //获得全部数据
	private  ArrayList<String> imageurl_list;
	private  ArrayList<String> soundurl_list;
	private LinearLayout ll_repairadapter_infos;
	private LinearLayout ll_repairinfo_mapgolar, ll_repairinfo_ewm;
	/**
	 * Row width in pixels that every proportional size is cut from; when it is 0 or less, most
	 * layout widths keep the values from the XML.
	 */
	private int wid = 0;
	/**
	 * Text longer than max_textsize + 6 (14 characters) is cut to its first max_textsize
	 * characters with a "tap for details" suffix. Shorter text is shown whole.
	 */
	private int max_textsize = 8;
	public double tele_latitude = -1;
	public double tele_longitude = -1;
	private int lalo_type = 0;
	private Activity activity;
	 private DecimalFormat dformat=new DecimalFormat("#");
	private DecimalFormat df1 = new DecimalFormat("###.0");
	/**
	 * Rebuilt in getView each time an order row is bound, then passed to ImageLoader.init.
	 */
	private ImageLoaderConfiguration  imageLoaderConfigurationconfig;
	// selects which row controls are shown (0, 1 or 2)
	private int or_type=2;
	
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes to it appear after
	 * notifyDataSetChanged. The activity is passed on to FactoryIDFindAsy.
	 */
	public OrdersAdapter(Context context, int wid, List<Repair> repairlist, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.repairlist = repairlist;
		this.wid = wid;
	}

	@Override
	public int getCount() {
		return repairlist.size();	
	}

	@Override
	public Repair getItem(int position) {
		return repairlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an order if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
	       // With a null context nothing is bound and convertView is returned unchanged.
	       if (context != null){
	    	   if (convertView == null) {
				// A recycled row is reused as is, so every view below must be set again for the
				// current order.
				convertView = LayoutInflater.from(context).inflate(R.layout.repair_adapter, null);
				}
		   Log.i("repaircar", "==RepairAdapter====or_type:"+or_type); 
		   ImageLoader imageLoader = ImageLoader.getInstance();
	       LinearLayout ll_repair_hou_left = (LinearLayout)convertView.findViewById(R.id.ll_repair_hou_left);
	   		// Example with wid = 800: the rear-left column gets 100 and the rear-right 700, and
	   		// further down the front-left gets 200 and the front-right 600.
	   		if (wid > 0) {
	   			ll_repair_hou_left.getLayoutParams().width = wid / 8;
	   		}
	   	    LinearLayout ll_repair_hou_right = (LinearLayout)convertView.findViewById(R.id.ll_repair_hou_right);
	   		if (wid > 0) {
	   			ll_repair_hou_right.getLayoutParams().width = wid - wid / 8;
	   		}
	   		LinearLayout ll_repair_qianleft = (LinearLayout)convertView.findViewById(R.id.ll_repair_qianleft);
	   		if (wid > 0) {
	   			ll_repair_qianleft.getLayoutParams().width = wid / 4;
	   		}
	   		LinearLayout ll_repair_qianright = (LinearLayout)convertView.findViewById(R.id.ll_repair_qianright);
	   		if (wid > 0) {
	   			ll_repair_qianright.getLayoutParams().width = wid - wid/ 4;
	   		}
	   	
	   		ll_repairinfo_mapgolar = (LinearLayout)convertView.findViewById(R.id.ll_repairinfo_mapgolar);
	      
	   		if (wid > 0) {
	   			ll_repairinfo_mapgolar.getLayoutParams().width = wid / 8;
	   		}
	   		
	   	    ll_repairinfo_ewm = (LinearLayout)convertView.findViewById(R.id.ll_repairinfo_ewm);
	   	    if (wid > 0) {
	   			ll_repairinfo_ewm.getLayoutParams().width = wid / 8;
	   		}
	   		
	   	    TextView tv_repairinfo_infocode= (TextView)convertView.findViewById(R.id.tv_repairinfo_infoordercode);
		 	TextView tv_repairinfo_distance= (TextView)convertView.findViewById(R.id.tv_repairinfo_distance);
		 	TextView tv_reapairinfo_factoryname =(TextView)convertView.findViewById(R.id.tv_reapairinfo_factoryname);
		 	
		 	LinearLayout ll_repairinfo_right_bei = (LinearLayout)convertView.findViewById(R.id.ll_repairinfo_right_bei);
		 	ImageView iv_repairinfo_brand = (ImageView)convertView.findViewById(R.id.iv_repairinfo_right);
		 	if (wid > 0) {
		 		// Example with wid = 720: the brand container is 144 wide and the brand image a
		 		// 120 by 120 square inside it.
		 		ll_repairinfo_right_bei.getLayoutParams().width = wid / 5;
		 		ll_repairinfo_right_bei.getLayoutParams().width = wid / 5;
		 		iv_repairinfo_brand.getLayoutParams().width = wid / 6;
		 		iv_repairinfo_brand.getLayoutParams().height = wid / 6;
				}
		 	   ImageView iv_repairinfo_mapgolar = (ImageView)convertView.findViewById(R.id.iv_repairinfo_mapgolar);
		 	   if (wid > 0) {
		 		  iv_repairinfo_mapgolar.getLayoutParams().width = wid / 20;
		 		  iv_repairinfo_mapgolar.getLayoutParams().height = wid / 15;
					}
		 	   ImageView iv_repairinfo_ewm =(ImageView)convertView.findViewById(R.id.iv_repairinfo_ewm);
		 	   if (wid > 0) {
		 		  iv_repairinfo_ewm.getLayoutParams().width = wid / 15;
		 		  iv_repairinfo_ewm.getLayoutParams().height = wid / 15;
					}
		 	   
		 	   TextView tv_repairinfo_carbrandtype = (TextView)convertView.findViewById(R.id.tv_repairinfo_carbrandtype);
		 	   TextView tv_repairinfo_cartype = (TextView)convertView.findViewById(R.id.tv_repairinfo_cartype);
		 	   
		 	   TextView tv_repairinfo_text= (TextView)convertView.findViewById(R.id.tv_repairinfo_text);
		 	   TextView tv_repairinfo_nyr = (TextView)convertView.findViewById(R.id.tv_repairinfo_nyr);
		 	   TextView tv_repairinfo_sfm =(TextView)convertView.findViewById(R.id.tv_repairinfo_sfm);
		 	   
		 	   LinearLayout ll_repairinfo_images= (LinearLayout)convertView.findViewById(R.id.ll_repairinfo_images);
		 	   LinearLayout ll_repairinfo_sound = (LinearLayout)convertView.findViewById(R.id.ll_repairinfo_sound);
		 	   LinearLayout ll_repairinfo_images_nei = (LinearLayout)convertView.findViewById(R.id.ll_repairinfo_images_nei);
		 	   LinearLayout ll_repairinfo_sound_nei =(LinearLayout)convertView.findViewById(R.id.ll_repairinfo_sound_nei);
		 	   
		 	   LinearLayout ll_repairadapter_complaint = (LinearLayout)convertView.findViewById(R.id.ll_repairadapter_complaint);
		 	   final LinearLayout ll_repairinfo_shuoming =(LinearLayout)convertView.findViewById(R.id.ll_repairinfo_shuoming);
		 	 
		 	  ImageView iv_reapairinfo_images = (ImageView)convertView.findViewById(R.id.iv_reapairinfo_images);
			  iv_reapairinfo_images.getLayoutParams().width = wid / 15;
			  iv_reapairinfo_images.getLayoutParams().height = wid / 20;
			  
			  ImageView iv_repairinfo_sound =(ImageView)convertView.findViewById(R.id.iv_repairinfo_sound);
			  iv_repairinfo_sound.getLayoutParams().width = wid / 15;
			  iv_repairinfo_sound.getLayoutParams().height = wid / 20;
			  
			  final Repair repair =(Repair)repairlist.get(position);   //获得每一行的数据
			  
			  // or_type 0 and 2 remove the map and code panels from layout; only 2 shows the
			  // complaint entry. Type 1 keeps the panels' space with INVISIBLE and hides the
			  // complaint entry. Because or_type starts at 2 and nothing here changes it, rows
			  // show the complaint entry.
			  if(or_type==0||or_type==2){
				  ll_repairinfo_mapgolar.setVisibility(View.GONE);
				  ll_repairinfo_ewm.setVisibility(View.GONE);
				  if(or_type==2){
					  ll_repairadapter_complaint.setVisibility(View.VISIBLE);
				  }else{
					  ll_repairadapter_complaint.setVisibility(View.GONE);
				  }
			  } else if(or_type==1){
				  ll_repairinfo_mapgolar.setVisibility(View.INVISIBLE);
				  ll_repairinfo_ewm.setVisibility(View.INVISIBLE);
				  ll_repairadapter_complaint.setVisibility(View.GONE);
			  } 
			
			if (repair != null) {
				
				// Shows the loading drawable while loading and for an empty URI, and the error
				// drawable on failure. It caches in memory and on disk and decodes as RGB_565, two
				// bytes per pixel instead of four for ARGB_8888.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loadingimg)
				.showImageForEmptyUri(R.drawable.loadingimg)
				.showImageOnFail(R.drawable.errorimg)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				//------------------------------UIL开始-------------------------------------------
				 File cacheDir = StorageUtils.getOwnCacheDirectory(context,"repairfactory/cache");
				 // Disk cache sits under the app's own cache folder with MD5-named files. LIFO
				 // order loads the newest requests first, which are the rows just scrolled into
				 // view. The downloader uses a 2000 ms connect timeout and a 100000 ms read
				 // timeout.
				 imageLoaderConfigurationconfig = new ImageLoaderConfiguration.Builder(context)
				 .memoryCacheExtraOptions(400, 400)
				 .threadPoolSize(50)
				 .defaultDisplayImageOptions(options)
				 .threadPriority(3)
				 .denyCacheImageMultipleSizesInMemory()
				 .discCacheFileNameGenerator(new Md5FileNameGenerator())
				 .tasksProcessingOrder(QueueProcessingType.LIFO)
				 .discCacheFileCount(200)
				 .discCache(new UnlimitedDiscCache(cacheDir))
				 .imageDownloader(new BaseImageDownloader(context, 2000, 100000))
				.build();
			    //--------------------UIL结束-------------------------------
				if(repair.getOrdercode()!=null){
					tv_repairinfo_infocode.setText(" 单号："+repair.getOrdercode());
				 }
				  
				if(repair.getBrandurl()!=null){
					// Universal Image Loader keeps the first configuration it is given and ignores
					// later init calls, so only the first brand row's configuration takes effect.
					imageLoader.init(imageLoaderConfigurationconfig);
					// The brand value is appended as a file name to a fixed image base path.
					String imageurl = "http://images.example/system/fileimage/" +repair.getBrandurl();
					Log.i("repaircar","-------------OrdersAdapter--imageurl:"+imageurl);
					imageLoader.displayImage(imageurl, iv_repairinfo_brand, options);
				 }
				// Joins brand type, class and style with single spaces, skipping null parts; with
				// type "A", class null and style "C" the text is "A C".
				if(repair.getCarbrandtype()!=null||repair.getCarbrandclass()!=null||repair.getCarstyle()!=null){
				  	String hoko = "";
				  	if(repair.getCarbrandtype()!=null){
				  		hoko =repair.getCarbrandtype()+" ";
				  	}
				  	if(repair.getCarbrandclass()!=null){
				  		hoko+=repair.getCarbrandclass()+" ";
				  	}
				  	if(repair.getCarstyle()!=null){
				  		hoko+=repair.getCarstyle();
				  	}
				  	tv_repairinfo_carbrandtype.setText(hoko);
				 }
				if(repair.getCarkilometers()!=null){
					String hoko = "";
					// A blank or whitespace-only mileage sets empty text, which clears any mileage
					// left on a recycled row.
					if(repair.getCarkilometers()!=null&&!"".equals(repair.getCarkilometers().trim())){
						hoko+= "公里："+repair.getCarkilometers();
					}
					tv_repairinfo_cartype.setText(hoko);
					
				 }
				   
				  
				  
				// Both date halves must be present; if either is null, neither text view is
				// updated.
				if (repair.getDate_nyr() != null&&repair.getDate_sfm()!=null) {
					tv_repairinfo_nyr.setText(repair.getDate_nyr());
					tv_repairinfo_sfm.setText(repair.getDate_sfm());
				 }
				  if(repair.getText()!=null){
					  // Declared final so the click listener can capture the full text and pass it
					  // as "i_text" to the detail screen.
					  final String textvalues=repair.getText();
					  String textvalues2;
					  // Example: a 20-character text shows its first 8 characters plus the suffix,
					  // and a tap opens the full text; a 14-character text is shown whole.
					  if(textvalues.length()>max_textsize+6){
						  textvalues2 = textvalues.substring(0, max_textsize)+"(未完，点击详细)";
						  tv_repairinfo_text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("i_text", textvalues);
								intent.putExtras(bundle);
								intent.setClass(context, TextDetailedActivity.class);
								context.startActivity(intent);
							}
						});
					
					  } else {
						  textvalues2 = textvalues;
						  // Removing the listener stops a short text on a recycled row from
						  // opening a previous order's full text.
						  tv_repairinfo_text.setOnClickListener(null);
					  }
					  tv_repairinfo_text.setText(textvalues2);
				  }
				  
				   
				  if(repair.getImages()!=null){
					  imageurl_list = repair.getImages();
				  }
				  if(repair.getSounds()!=null){
					  soundurl_list = repair.getSounds();
				  }
				  // Cleared first so a recycled row keeps no factory handler from an earlier
				  // order; a new one is set only when both factory name and factory are non-empty.
				  ll_repairinfo_shuoming.setOnClickListener(null);
				  if(repair.getFactoryname()!=null&&!"".equals(repair.getFactoryname())){
					  tv_reapairinfo_factoryname.setText(repair.getFactoryname());
					  if(repair.getFactory()!=null&&!"".equals(repair.getFactory())){
					  ll_repairinfo_shuoming.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The lookup gets the order's factory id, mode 0, this row's
							// explanation layout and the activity.
							FactoryIDFindAsy fidasy = new FactoryIDFindAsy(context, repair.getFactoryid(), 0, ll_repairinfo_shuoming, activity);
							fidasy.execute();
						}
					});
					  }
				  } 
			}
				
				 

				  // The image and sound markers are shown only for non-empty lists.
				  if(imageurl_list.size()>0){
					  ll_repairinfo_images_nei.setVisibility(View.VISIBLE);
					  ll_repairinfo_images.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
				  }else{
					  ll_repairinfo_images_nei.setVisibility(View.GONE);
				  }
				  if(soundurl_list.size()>0){
					  ll_repairinfo_sound_nei.setVisibility(View.VISIBLE);
					  ll_repairinfo_sound.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {//有声音
						}
					});
				  }else{
					  ll_repairinfo_sound_nei.setVisibility(View.GONE);
				  }
				  
				  // Sends the order code, factory name and type "0" to the complaint screen; this
				  // is set on every row whatever or_type hides.
				  ll_repairadapter_complaint.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							 Intent intent = new Intent();
							 Bundle bundle = new Bundle();
							 bundle.putString("ordernum",repair.getOrdercode());
							 bundle.putString("factoryname",repair.getFactoryname());
							 bundle.putString("type", "0");
							 intent.putExtras(bundle);
							 intent.setClass(context, ComplaintActivity.class);
							 context.startActivity(intent);
						}
					});
	      
	   }   
	} catch (Exception ex) {
        // Binding stops at the failing step, so the returned row may be only partly filled.
        ex.printStackTrace();
        Log.i("repaircar", "RepairAdapter:"+ex.toString());
	}
			// Null only when context is null and no recycled row was given.
			return convertView;
	}
	
}
