/*
 * Shows each DiscountNew of an order as a row of the evaluation_adapter layout, with product name,
 * title, quantity, real price and factory name, plus two rows of five stars for a product score
 * and a service score. On every bind a new Evaluationbean is filled with the order code, order id
 * and factory id passed to the constructor. Tapping the container of star k calls imageClick,
 * which repaints that row's stars and returns a score from 1 to 5. The handler stores the score in
 * the adapter field sp or ff and in that row's Evaluationbean. sp and ff start at 5 and are shared
 * by all rows, so they hold the last score tapped in any row.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.DiscountNew;
import com.ralrinex.repaircar.bean.Evaluationbean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
	
	private List<DiscountNew> dilist;
	private Context context;
	private Evaluationbean evalbean;
	private String usercode;
	private String ordercode;//订单编号
	private String orderid;//订单id
	private String factoryid;//工厂Id
	private String factoryname;//工厂名称
	
	/**
	 * getView builds its own local lists with these names, and the click handlers repaint those.
	 */
	private List<ImageView> imglist_sp;
	private List<ImageView> imglist_ff;
	
	/**
	 * Drawable ids for a filled star and an empty star. Every getView sets them before any handler
	 * can reach imageClick.
	 */
	private int lanxing;
	private int huixing;
	private int sp = 5;
	private int ff = 5;
	
	public EvaluationAdapter(Context contest,String usercode,String ordercode,String orderid,String factoryid,String factoryname,List<DiscountNew> dilist){
		this.dilist = dilist;
		this.usercode =usercode;
		this.context = contest;
		this.ordercode = ordercode;
		this.orderid = orderid;
		this.factoryid = factoryid;
		this.factoryname = factoryname;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(dilist != null) {
			count = dilist.size();
		}
		return count;
	}

	@Override
	public DiscountNew getItem(int position) {
		DiscountNew discount = null;
		// Returns null when the list is null or the position is at or past its size.
		if(dilist != null && dilist.size() > position){
			discount	= dilist.get(position);
		}
		return discount;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_adapter, null);
		}   
		// Logged on every bind.
		Log.i("yjtc", "==EvaluationAdapter====factoryname:"+factoryname);
		
		// The scores are adapter fields. evalbean and the star lists are local to each bind, so
		// the click handlers of a row use that row's own.
		final DiscountNew discountnew = dilist.get(position);
		final Evaluationbean evalbean = new Evaluationbean();
		evalbean.setOrdercode(ordercode);
		evalbean.setOrderid(orderid);
		evalbean.setFactoryid(factoryid);
		final List<ImageView> imglist_sp = new ArrayList<ImageView>();
		final List<ImageView> imglist_ff = new ArrayList<ImageView>();
		// The bind sets no star backgrounds, so a view's stars keep what the layout or an earlier
		// tap on that view gave them until imageClick runs again.
		lanxing = R.drawable.star_0;
		huixing = R.drawable.star_10;
		
	    TextView tv_evaluation_purchase_text = (TextView) convertView.findViewById(R.id.tv_evaluation_purchase_text);
	    tv_evaluation_purchase_text.setText(discountnew.getProductName());
	   
	    TextView tv_evaluation_purchase_exo = (TextView) convertView.findViewById(R.id.tv_evaluation_purchase_exo);
	    tv_evaluation_purchase_exo.setText(discountnew.getTitle());
	    
	    TextView tv_evaluation_purchase_count = (TextView) convertView.findViewById(R.id.tv_evaluation_purchase_count);
	    tv_evaluation_purchase_count.setText("共计 " + discountnew.getQuantity() + "件");
	    
	    TextView tv_evaluation_purchase_price = (TextView) convertView.findViewById(R.id.tv_evaluation_purchase_price);
	    // The raw value is shown through string concatenation, with no currency sign or rounding.
	    tv_evaluation_purchase_price.setText(""+discountnew.getReal_price());
	    
	    /*====================================产品评价==================================*/
	    final LinearLayout ll_evaluation_sp_x1 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_sp_x1);
	    final LinearLayout ll_evaluation_sp_x2 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_sp_x2);
	    final LinearLayout ll_evaluation_sp_x3 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_sp_x3);
	    final LinearLayout ll_evaluation_sp_x4 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_sp_x4);
	    final LinearLayout ll_evaluation_sp_x5 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_sp_x5);
	    
	    // The order of adds matters: list index k is star k+1, which imageClick compares with the
	    // tapped index.
	    ImageView iv_evaluation_sp_x1 = (ImageView) convertView.findViewById(R.id.iv_evaluation_sp_x1);
	    imglist_sp.add(iv_evaluation_sp_x1);
	    ImageView iv_evaluation_sp_x2 = (ImageView) convertView.findViewById(R.id.iv_evaluation_sp_x2);
	    imglist_sp.add(iv_evaluation_sp_x2);
	    ImageView iv_evaluation_sp_x3 = (ImageView) convertView.findViewById(R.id.iv_evaluation_sp_x3);
	    imglist_sp.add(iv_evaluation_sp_x3);
	    ImageView iv_evaluation_sp_x4 = (ImageView) convertView.findViewById(R.id.iv_evaluation_sp_x4);
	    imglist_sp.add(iv_evaluation_sp_x4);
	    ImageView iv_evaluation_sp_x5 = (ImageView) convertView.findViewById(R.id.iv_evaluation_sp_x5);
	    imglist_sp.add(iv_evaluation_sp_x5);
	    
	    /*====================================服务评价==================================*/
	    final LinearLayout ll_evaluation_ff_x1 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_ff_x1);
	    final LinearLayout ll_evaluation_ff_x2 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_ff_x2);
	    final LinearLayout ll_evaluation_ff_x3 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_ff_x3);
	    final LinearLayout ll_evaluation_ff_x4 = (LinearLayout) convertView.findViewById(R.id.ll_evaluation_ff_x4);
	    final LinearLayout ll_evaluation_ff_x5= (LinearLayout) convertView.findViewById(R.id.ll_evaluation_ff_x5);
	    
	    ImageView iv_evaluation_ff_x1 = (ImageView) convertView.findViewById(R.id.iv_evaluation_ff_x1);
	    imglist_ff.add(iv_evaluation_ff_x1);
	    ImageView iv_evaluation_ff_x2 = (ImageView) convertView.findViewById(R.id.iv_evaluation_ff_x2);
	    imglist_ff.add(iv_evaluation_ff_x2);
	    ImageView iv_evaluation_ff_x3 = (ImageView) convertView.findViewById(R.id.iv_evaluation_ff_x3);
	    imglist_ff.add(iv_evaluation_ff_x3);
	    ImageView iv_evaluation_ff_x4 = (ImageView) convertView.findViewById(R.id.iv_evaluation_ff_x4);
	    imglist_ff.add(iv_evaluation_ff_x4);
	    ImageView iv_evaluation_ff_x5 = (ImageView) convertView.findViewById(R.id.iv_evaluation_ff_x5);
	    imglist_ff.add(iv_evaluation_ff_x5);

	    TextView tv_evaluation_factoryname = (TextView) convertView.findViewById(R.id.tv_evaluation_factoryname);
	    tv_evaluation_factoryname.setText(factoryname);
	    
	    // Star handlers pass indices 0 to 4 and get scores 1 to 5; for example, the third star
	    // passes 2 and gets back 3.
	    ll_evaluation_sp_x1.setOnClickListener(new View.OnClickListener() {//产品评价
			@Override
			public void onClick(View v) {
				sp = imageClick(imglist_sp,0);
				evalbean.setSp(sp);
			}
		});
	    ll_evaluation_sp_x2.setOnClickListener(new View.OnClickListener() {//产品评价
			@Override
			public void onClick(View v) {
				sp = imageClick(imglist_sp,1);
				evalbean.setSp(sp);
			}
		});
	    ll_evaluation_sp_x3.setOnClickListener(new View.OnClickListener() {//产品评价
			@Override
			public void onClick(View v) {
				sp = imageClick(imglist_sp,2);
				evalbean.setSp(sp);
			}
		});
	    ll_evaluation_sp_x4.setOnClickListener(new View.OnClickListener() {//产品评价
			@Override
			public void onClick(View v) {
				sp = imageClick(imglist_sp,3);
				evalbean.setSp(sp);
			}
		});
	    ll_evaluation_sp_x5.setOnClickListener(new View.OnClickListener() {//产品评价
			@Override
			public void onClick(View v) {
				sp = imageClick(imglist_sp,4);
				evalbean.setSp(sp);
			}
		});
	    
	    // Each service star writes the same score into all three service fields of evalbean.
	    ll_evaluation_ff_x1.setOnClickListener(new View.OnClickListener() {//服务评价
			@Override
			public void onClick(View v) {
				ff = imageClick(imglist_ff,0);
				evalbean.setFf_1(ff);
				evalbean.setFf_2(ff);
				evalbean.setFf_3(ff);
			}
		});
	    ll_evaluation_ff_x2.setOnClickListener(new View.OnClickListener() {//服务评价
			@Override
			public void onClick(View v) {
				ff = imageClick(imglist_ff,1);
				evalbean.setFf_1(ff);
				evalbean.setFf_2(ff);
				evalbean.setFf_3(ff);
			}
		});
	    ll_evaluation_ff_x3.setOnClickListener(new View.OnClickListener() {//服务评价
			@Override
			public void onClick(View v) {
				ff = imageClick(imglist_ff,2);
				evalbean.setFf_1(ff);
				evalbean.setFf_2(ff);
				evalbean.setFf_3(ff);
			}
		});
	    ll_evaluation_ff_x4.setOnClickListener(new View.OnClickListener() {//服务评价
			@Override
			public void onClick(View v) {
				ff = imageClick(imglist_ff,3);
				evalbean.setFf_1(ff);
				evalbean.setFf_2(ff);
				evalbean.setFf_3(ff);
			}
		});
	    ll_evaluation_ff_x5.setOnClickListener(new View.OnClickListener() {//服务评价
			@Override
			public void onClick(View v) {
				ff = imageClick(imglist_ff,4);
				evalbean.setFf_1(ff);
				evalbean.setFf_2(ff);
				evalbean.setFf_3(ff);
			}
		});
		return convertView;
	}
   
	/*
	 * 图片点击事件
	 */
	private int imageClick(List<ImageView> ivlist,int count){
		Log.i("yjtc", "==EvaluationAdapter====imageClick:"+count);
		if(count >= 0 && count < 5){
		  // Walks the whole list rather than a fixed five, so each star in it is repainted.
		  for(int k=0;k < ivlist.size();k++){//大于,设置蓝色,小于设置为白色
			  ImageView iv = ivlist.get(k);
			  // Fills every star up to and including the tapped one; for count 2, stars 0 to 2 are
			  // filled, stars 3 and 4 are emptied, and 3 is returned.
			  if(count>=k){
				  iv.setBackgroundResource(lanxing);
			  }else{
				  iv.setBackgroundResource(huixing);
			  }
		  }
		  return count+1;
		}else if(count < 0){
			for(int k=0;k < ivlist.size();k++){
				  ImageView iv = ivlist.get(k);
				  if(k==0){
					  iv.setBackgroundResource(lanxing);
				  }else{
					  iv.setBackgroundResource(huixing);
				  }
			  }
			return 1;
		}else{
			for(int k=0;k < ivlist.size();k++){
				  ImageView iv = ivlist.get(k);
				  iv.setBackgroundResource(lanxing);
			}
			 return 5;
		}
	}
}
