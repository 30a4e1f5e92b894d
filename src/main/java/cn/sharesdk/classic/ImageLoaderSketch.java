/*
 * Shows a remote image in an ImageView using Universal Image Loader, with a single drawable
 * serving as the loading, empty-URI and failure image. Each call builds display options and a
 * loader configuration. That configuration caches in memory and on disk under repaircar/cache,
 * then initializes the shared loader and starts an asynchronous load.
 */
package cn.sharesdk.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralrinex.repaircar.R;

import java.io.File;

public class ImageLoaderSketch {
	/**
	 * This overload uses icon_hui2 as the fallback image.
	 */
	public void imageLoad(Context context,ImageView imageview,String imageurl){
		imageLoad(context, imageview, imageurl, R.drawable.icon_hui2);
	}
	
	public void imageLoad(Context context,ImageView imageview,String imageurl,int imageid){
		
		// 使用DisplayImageOption.Builder() 创建DisplayImageOptions
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Because one drawable id covers all three fallback cases, an image that is loading,
		// missing or failed all look the same.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage( imageid)       // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(imageid) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(imageid)      // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory() // 设置下载的图片是否缓存在内存中
			.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型  
			.build(); // 创建配置过得DisplayImageOption对象
		    
		// 设置缓存的详细信息
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "repaircar/cache");
		// These options are also set as the loader's defaults, and displayImage below passes them
		// again explicitly.
		ImageLoaderConfiguration imageLoaderConfigurationconfig = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(400, 400) // max width, max height，即保存的每个缓存文件的最大长宽
			.threadPoolSize(50) // 线程池内加载的数量
			.defaultDisplayImageOptions(options)
			.threadPriority(Thread.NORM_PRIORITY - 2) // 降低线程的优先级保证UI线程不受太大影响
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.discCacheFileCount(200) // 缓存的文件数量
			.discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
			
			.imageDownloader(new BaseImageDownloader(context, 2 * 1000, 100 * 1000)) // connectTimeout (2 s), readTimeout (100 s)超时时间
			.build();// 开始构建
		
		// For a null or empty URL both init and display are skipped, so the view keeps whatever
		// image it already had.
		if(imageurl!=null && !("".equals(imageurl))){
			imageLoader.init(imageLoaderConfigurationconfig);
			imageLoader.displayImage(imageurl, imageview, options);
		}
	}

}
