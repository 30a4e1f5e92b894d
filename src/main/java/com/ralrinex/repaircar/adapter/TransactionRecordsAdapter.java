/*
 * Shows purchase records from a list of DiscountNew as rows of the transaction_adapter layout.
 * getCount and getItem accept a null list, giving 0 and null, while getView sizes each row and its
 * thumbnail from the constructor's screen width and fills the text fields from the record at that
 * position. When the record has a thumbnail address, getView sets up the shared Universal Image
 * Loader singleton and asks it to load the picture asynchronously into the row's image view.
 * deleteImeg builds a confirmation dialog for one record.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.ralrinex.repaircar.bean.DiscountNew;

import java.io.File;
import java.util.List;

/**
 * 消费记录列表适配器
 *
 */
public class TransactionRecordsAdapter extends BaseAdapter{
    /**
     * Kept as the caller's own list, so changes made by the caller show up after the list view is
     * told the data changed.
     */
    private List<DiscountNew> discountlist;
	private Context context;
    private int screenWidth;
    /**
     * Overwritten on every getView call, so it refers to the row view returned most recently.
     */
    private View myConvertView;
    //本地缓存
    private ImageLoaderConfiguration imageLoaderConfigurationconfig;
    private SharedPreferences settings;

	/**
	 * screenWidth is written straight into layout params, so it is taken as a pixel width.
	 */
	public TransactionRecordsAdapter(Context context, List<DiscountNew> discountlist, int screenWidth) {
		this.discountlist = discountlist;
		this.context = context;
        this.screenWidth=screenWidth;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		int t = 0;
		if (discountlist != null) {
			t = discountlist.size();
		}
		return t;
	}

	@Override
	public DiscountNew getItem(int position) {
		DiscountNew value = null;
		// A null list or a position at or past the end gives null rather than an exception.
		if (discountlist!=null&&discountlist.size()>position) {
			value = discountlist.get(position);
		}
		return value;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.transaction_adapter, null);
		}
		myConvertView = convertView;
		ImageLoader imageLoader=ImageLoader.getInstance();
        LinearLayout ll_repair_xianc= (LinearLayout) convertView.findViewById(R.id.ll_transaction_xianc);//线
        // Example: with screenWidth 1080 the row is 360 px high and the thumbnail is 216 by 216
        // px; the values change the existing params object and apply at the next layout.
        ll_repair_xianc.getLayoutParams().height=screenWidth/3;
        ImageView iv_payadapter_slimg=(ImageView)convertView.findViewById(R.id.iv_transaction_slimg);//滑动图
        iv_payadapter_slimg.getLayoutParams().width=screenWidth/5;
        iv_payadapter_slimg.getLayoutParams().height=screenWidth/5;
		TextView tv_transaction_adapter_pid=(TextView) convertView.findViewById(R.id.tv_transaction_adapter_pid);//商品编号
		TextView tv_transaction_adapter_text =(TextView) convertView.findViewById(R.id.tv_transaction_adapter_text);//商品名字
		TextView tv_transaction_adapter_exo =(TextView) convertView.findViewById(R.id.tv_transaction_adapter_exo);//购买说明
		TextView  tv_pay_adapter_price=(TextView) convertView.findViewById(R.id.tv_transaction_adapter_price);//现价钱
		TextView  tv_transaction_adapter_count=(TextView) convertView.findViewById(R.id.tv_transaction_adapter_count);//购物数量
		if(discountlist!=null&&discountlist.size()>position){
			DiscountNew discount=discountlist.get(position);
			// The real price is parsed as a float with no catch here, so a null or non-numeric
			// value throws out of getView; "12" is shown as "￥12.0" because a float is appended to
			// the string.
			float sa_price = Float.parseFloat(discount.getReal_price());
			String sa_integer = discount.getQuantity();
			tv_transaction_adapter_text.setText(discount.getProductName());
			tv_transaction_adapter_exo.setText(discount.getTitle());
			tv_pay_adapter_price.setText("￥"+sa_price);
			// The quantity is shown as stored, so "3" becomes "×3".
			tv_transaction_adapter_count.setText("×"+sa_integer);
			tv_transaction_adapter_pid.setText("商品编号："+discount.getPid());
			String thumbnail = discount.getProductpic();//商品缩略图
			// A null or empty address skips the image request entirely, and the image view is left
			// as it is.
			if (thumbnail != null && !"".equals(thumbnail)) {
                // icon_hui1 is shown while loading, for an empty address and on failure; RGB_565
                // uses 2 bytes per pixel instead of 4.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.icon_hui1) //设置图片在下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.icon_hui1)//设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.icon_hui1)  //设置图片加载/解码过程中错误时候显示的图片
                        .cacheInMemory()//设置下载的图片是否缓存在内存中
                        .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                // 自定义缓存路径
                File cacheDir = StorageUtils.getOwnCacheDirectory(
                        context, "repairfactory/cache");
                // Decoded images are capped at 400 by 400 in the memory cache, disc files are
                // named by the MD5 of the URL, LIFO order loads the most recently requested rows
                // first, and the downloader uses a 2 s connect and 100 s read timeout.
                imageLoaderConfigurationconfig = new ImageLoaderConfiguration.Builder(
                        context)
                        .memoryCacheExtraOptions(400, 400)
                        .threadPoolSize(50) //加载线程数
                        .defaultDisplayImageOptions(options)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .discCacheFileNameGenerator(
                                new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .discCacheFileCount(200)
                        .discCache(new UnlimitedDiscCache(cacheDir)).imageDownloader(new BaseImageDownloader(context,2*1000,100*1000))
                        .build();

                // The configuration is applied to the process-wide singleton fetched above, before
                // displayImage is called on it.
                imageLoader.init(imageLoaderConfigurationconfig);

				Log.i("yjtc","==TransactionRecordsAdapter======imageurl:"+thumbnail);
				imageLoader.displayImage(thumbnail, iv_payadapter_slimg, options);
			}
		}
		return convertView;
	}
	private void deleteImeg(final DiscountNew discount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context );
		builder.setMessage("");

		// The record object is concatenated, so the title shows its toString text.
		builder.setTitle("是否删除订单【订单号："+discount+"】？");
		// Both listeners are empty, so either button only closes the dialog through AlertDialog's
		// default dismissal.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}


}
