/*
 * Binds a list of Discount items to rows of the discount_adapter layout. Each row shows a name, an
 * image loaded through Universal Image Loader, an optional points badge, the original and current
 * price as whole numbers, and a sold count. Tapping a row opens ActionActivity with the item's id,
 * name, price and count in a Bundle. Row views are looked up into instance fields on each getView
 * call and used at once, so those fields only ever refer to the row bound last. Any exception
 * during binding is logged, and the view is returned as it stands.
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
import com.ralrinex.repaircar.activity.ActionActivity;
import com.ralrinex.repaircar.bean.Discount;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.io.File;
import java.util.List;

public class DiscountAdapter extends BaseAdapter{
	
	private Context context;
	private Activity activity;
	/**
	 * Backing data, which may be null; then getCount reports 0 and getItem returns null.
	 */
	private List<Discount> listdis;
	/**
	 * Rebuilt on every bind of a non-null Discount, and handed to ImageLoader.init just before
	 * that row's image is requested.
	 */
	private ImageLoaderConfiguration imageLoaderConfigurationconfig;
	
	private LinearLayout ll_discpunt_adapter_int;
	private TextView tv_discount_adapter_int;
	private TextView tv_discount_adapter_price;
	private TextView tv_discount_adapter_yishou;
	private TextView tv_zhidao_get_numhd;
	private TextView tv_discount_adapter_yuanprice;
	private LinearLayout ll_discount_adapte_d;
	private ImageView iv_discount_adapter_ditu;//图片
	private TextView tv_discount_red;//红包
	private String usercode = "";
	
    public DiscountAdapter(Context context,Activity activity,List<Discount> listdis){
		this.context = context;
		this.activity = activity;
		this.listdis = listdis;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(listdis != null){
			count = listdis.size();
		}
		return count;
	}

	@Override
	public Discount getItem(int position) {
		// Returns null for a null list or a position outside 0 to size-1, instead of throwing.
		Discount dis = null;
		if(listdis != null && position >= 0 && listdis.size() > position){
			dis = listdis.get(position);
		}
		return dis;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			// With a null context nothing is inflated or bound, and the incoming convertView,
			// possibly null, is returned.
			if(context != null){
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.discount_adapter, null);
				}
				ImageLoader imageLoader = ImageLoader.getInstance();//图片加载
                       
			    // Read again from shared preferences on every bind.
			    usercode = SharedPreferencesHelper.getString(context, "usercode","");//获取code码
				
				ll_discount_adapte_d = (LinearLayout) convertView.findViewById(R.id.ll_discount_adapte_d);
				iv_discount_adapter_ditu = (ImageView) convertView.findViewById(R.id.iv_discount_adapter_ditu);
				tv_discount_red = (TextView) convertView.findViewById(R.id.tv_discount_red);
				tv_discount_adapter_int = (TextView) convertView.findViewById(R.id.tv_discount_adapter_int);
				ll_discpunt_adapter_int = (LinearLayout) convertView.findViewById(R.id.ll_discpunt_adapter_int);
				tv_zhidao_get_numhd = (TextView) convertView.findViewById(R.id.tv_zhidao_get_numhd);
				tv_discount_adapter_yishou = (TextView) convertView.findViewById(R.id.tv_discount_adapter_yishou);
				tv_discount_adapter_yuanprice = (TextView) convertView.findViewById(R.id.tv_discount_adapter_yuanprice);
				tv_discount_adapter_price = (TextView) convertView.findViewById(R.id.tv_discount_adapter_price);
				
				// Unlike getItem, this index is not range-checked; an out-of-range position
				// throws, lands in the catch below, and the view comes back unbound.
				final Discount discount = listdis.get(position);
				if(discount != null){
				        // The same no_zwtp drawable is shown while loading, for a null or empty
				        // URI and on failure; RGB_565 stores two bytes per pixel.
				        DisplayImageOptions options = new DisplayImageOptions.Builder()
					        .showStubImage(R.drawable.no_zwtp)          		
					        .showImageForEmptyUri(R.drawable.no_zwtp)   		
					        .showImageOnFail(R.drawable.no_zwtp)               
					        .cacheInMemory()      		
					        .cacheOnDisc()                   		
					        .bitmapConfig(Bitmap.Config.RGB_565)   	
					        .build();  
						    
					        String path = "repairfactory/cache";
					    	File cacheDir = StorageUtils.getOwnCacheDirectory(context,path);
					    	// Decoded images for the memory cache are capped at 400 by 400, and
					    	// downloads use up to 50 threads. LIFO starts the most recently
					    	// requested image first. Files go under repairfactory/cache in the
					    	// app's own cache directory, named by an MD5 of the URL.
					    	imageLoaderConfigurationconfig = new ImageLoaderConfiguration.Builder(context)
					        .memoryCacheExtraOptions(400, 400)     
					        .threadPoolSize(50)                    
					        .defaultDisplayImageOptions(options) 
					        .threadPriority(Thread.NORM_PRIORITY - 2)  
					        .denyCacheImageMultipleSizesInMemory()    
					        .discCacheFileNameGenerator(new Md5FileNameGenerator()) 
					        .tasksProcessingOrder(QueueProcessingType.LIFO)  
					        .discCacheFileCount(200)            
					        .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存位置	
					        .imageDownloader(new BaseImageDownloader(context, 2 * 1000, 100 * 1000)) // connectTimeout (2 s), readTimeout (100 s)超时时间	
					        .build();
		                   // A null name leaves whatever text a recycled row last showed.
		                   if(discount.getDiscount_name() != null){
		                	   tv_discount_red.setText(discount.getDiscount_name().trim());
		                   }
	                       // A null URL requests no image, so the ImageView keeps its previous
	                       // content.
	                       if(discount.getDiscount_image() != null){
				              imageLoader.init(imageLoaderConfigurationconfig);
					          String imageurl = discount.getDiscount_image();
					          imageLoader.displayImage(imageurl, iv_discount_adapter_ditu, options);	
	                       }
	                       // The badge only shows for a positive value; for example, 20 shows
	                       // 送20积分.
	                       if(discount.getDiscount_Integral() > 0){
	                    	   ll_discpunt_adapter_int.setVisibility(View.VISIBLE);
	                    	   tv_discount_adapter_int.setText("送" + discount.getDiscount_Integral() + "积分");
	                       }else{
	                    	   ll_discpunt_adapter_int.setVisibility(View.GONE);
	                       }
				           // The cast truncates, so 99.9 shows as ￥99. A price of zero or less
				           // shows 0, as a new row does.
				           if(discount.getOriginal_price() > 0){
		                           int yuanjia = (int) discount.getOriginal_price();
		                           tv_discount_adapter_yuanprice.setText("￥" + yuanjia);
	                       }else{
		                           tv_discount_adapter_yuanprice.setText("￥0");
	                       }
                       if(discount.getDiscount_price() > 0){
                    	       int xianjia = (int) discount.getDiscount_price();
                    	       tv_discount_adapter_price.setText("现价￥" + xianjia);
                       }else{
                    	       tv_discount_adapter_price.setText("现价￥0");
                       }
                       tv_discount_adapter_yishou.setText("已售 " + discount.getYssl());
                       // A new listener is set on every bind and captures this row's final
                       // discount, so a recycled view opens the item now shown in it.
                       ll_discount_adapte_d.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intntAction = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("productId", discount.getId());
								bundle.putString("disname", discount.getDiscount_name().trim());
								// Unlike the label, the untruncated price is sent, converted to
								// text by concatenation.
								bundle.putString("totPrice", discount.getDiscount_price()+"");
								bundle.putString("productNum", discount.getDiscount_count()+"");
								intntAction.putExtras(bundle);
								intntAction.setClass(context,ActionActivity.class);
								context.startActivity(intntAction);
							}
			             });
				}
			}

		}catch(Exception ex){
			// Stops a bad item from breaking the list; the row is left partly bound.
			ex.printStackTrace();
			Log.i("yjtc", "DiscountAdapter:"+ex.toString());
		}
		return convertView;
	}
}
