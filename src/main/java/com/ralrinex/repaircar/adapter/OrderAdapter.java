/*
 * Binds a list of Discount items to rows of the order_adapter layout, one row per item. getCount
 * and getItem tolerate a null list. getView fills a recycled or newly inflated row with the item's
 * code, thumbnail, name, explanation, count and unit price, plus a line total and points total,
 * with the money computed through Sjine. Widget lookups are stored in shared fields, so those
 * fields only ever refer to the row bound last.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.Discount;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 支付订单的Adapter类
 */
public class OrderAdapter extends BaseAdapter {
	/**
	 * The widget fields are reassigned on every getView call, so outside that call they refer only
	 * to the last bound row.
	 */
	private TextView tv_order_adapter_codesa;
	private ImageView iv_order_adapter_img;
	private TextView tv_order_adapter_name;
	private TextView tv_order_adapter_sm;
	private TextView tv_order_adapter_num;
	private TextView tv_order_adapter_price;
	private TextView tv_order_adapter_ordcode;
	
	private int screenWidth;
	private Context context;
	private List<Discount> discountlist;
	private ImageLoaderSketch imageLoaderSketch;
	private ImageLoaderConfiguration imageLoaderConfigurationconfig;
	
    public OrderAdapter(Context context,List<Discount> discountlist,int screenWidth) {
        this.discountlist = discountlist;
        this.context = context;
        this.screenWidth = screenWidth;
    }
    
    @Override
    public int getCount() {
        int count = 0;
        
        if (discountlist != null) {
            count = discountlist.size();
        }
        return count;
    }

    @Override
    public Discount getItem(int position) {
        Discount item = null;
        
        // A position at or past the list size gives null instead of an exception.
        if (discountlist != null && discountlist.size() > position) {
            item = discountlist.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_adapter, null);
        }
        
        tv_order_adapter_codesa = (TextView) convertView.findViewById(R.id.tv_order_adapter_codesa);
		
		iv_order_adapter_img = (ImageView) convertView.findViewById(R.id.iv_order_adapter_img);
		// The thumbnail is made a square one fifth of the screen wide; for example, 1080 px gives
		// 216 by 216.
		iv_order_adapter_img.getLayoutParams().width = screenWidth / 5;
		iv_order_adapter_img.getLayoutParams().height = screenWidth / 5;
		
		tv_order_adapter_name = (TextView) convertView.findViewById(R.id.tv_order_adapter_name);
		tv_order_adapter_sm = (TextView) convertView.findViewById(R.id.tv_order_adapter_sm);
		tv_order_adapter_num = (TextView) convertView.findViewById(R.id.tv_order_adapter_num);
		tv_order_adapter_price = (TextView) convertView.findViewById(R.id.tv_order_adapter_price);
		
		tv_order_adapter_ordcode = (TextView) convertView.findViewById(R.id.tv_order_adapter_ordcode);
		
		Discount discount = discountlist.get(position);
		tv_order_adapter_codesa.setText("商品编号："+discount.getDiscount_code());
		
		imageLoaderSketch = new ImageLoaderSketch();
		imageLoaderSketch.imageLoad(context, iv_order_adapter_img, discount.getThumbnail_image());
		
		tv_order_adapter_name.setText(discount.getDiscount_name());
		tv_order_adapter_sm.setText(discount.getExplain());
		tv_order_adapter_num.setText("数量："+discount.getDiscount_count()+"  单价：￥"+discount.getDiscount_price());
		//商品总金额
		double zong_price = Sjine(discount.getDiscount_price(), discount.getDiscount_count());
		//商品总积分
		int zong_integer = discount.getDiscount_count()*discount.getDiscount_Integral();
		// The points total is the count times the per-unit integral as int arithmetic, while the
		// money total comes from Sjine.
		tv_order_adapter_price.setText("合计：￥"+zong_price+"  总积分："+zong_integer);

        return convertView;
    }
    /**
	 * @Description: 对金额计算
	 * @param price_top
	 * @param count
	 * @return double
	 */
	public double Sjine(double price_top,int count){
		// The unit price is rounded half-up to two decimals first and then multiplied by the
		// count; for example, 19.999 becomes 20.00, and a count of 3 gives 60.0.
		double f1 = new BigDecimal(price_top).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double je = count*f1;
		// Locale.US fixes the decimal separator to a dot, so parseDouble below can read the text
		// whatever the device locale is.
		DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		// Formatting and reparsing rounds the product to two decimals, but a double keeps no
		// trailing zeros, so 60.00 shows as 60.0 in the total text.
		return Double.parseDouble(df.format(je));
	}
}
