/*
 * Shows the user's own questions as list rows and handles opening or deleting them. getView fills
 * each row from a ProblemBean: brand image, brand and type, style, text cut to 20 characters,
 * date, answer count, and a solved or pending label. Tapping a row starts
 * ProblemDetailedUserActivity for a result through the fragment, passing the row position. The
 * delete button asks for confirmation, then starts ProblemDeleteAsy with the position and this
 * adapter. ssdDeleteBean removes an entry by position and calls back the fragment's HodAdapte.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.customview.RoundAngleImageView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.ProblemDetailedUserActivity;
import com.ralrinex.repaircar.asynctask.ProblemDeleteAsy;
import com.ralrinex.repaircar.bean.ProblemBean;
import com.ralrinex.repaircar.fragment.QuestionFragment;

import java.util.List;

public class ProblemUserAdapter extends BaseAdapter {
	private Context context;
	private List<ProblemBean> list;
	private QuestionFragment fragment;
	/**
	 * Status label colors. getView reloads them on each call before isWC reads them.
	 */
	private int color_hong,color_lan;
	private int screenWidth;
	/**
	 * Holds the status view of the row most recently bound in getView. isWC writes to whatever
	 * this field points at, so isWC must run after the field is set for the current row.
	 */
	private TextView tv_problemuser_iss;
	private String usercode;
	
	public ProblemUserAdapter(Context context,QuestionFragment fragment,List<ProblemBean> list,int screenWidth,String usercode) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.list = list;
		this.screenWidth = screenWidth;
		this.usercode = usercode;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are refilled in full below. Both click listeners are replaced each time,
		// so they always refer to the current item and position.
		if(null == view){
			view = LayoutInflater.from(context).inflate(R.layout.problemuser_adapter, null);
		}
		
		ImageLoaderSketch imageLoader = new ImageLoaderSketch();
		color_hong = context.getResources().getColor(R.color.red);
		color_lan = context.getResources().getColor(R.color.blue);
		
		LinearLayout ll_problenuser_all = (LinearLayout)view.findViewById(R.id.ll_problenuser_all);/*整体布局*/
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_problemuser_factoryview);
		LinearLayout ll_problemuser_dalete = (LinearLayout)view.findViewById(R.id.ll_problemuser_dalete);/*删除按钮*/
		LinearLayout ll_problenuser_tudibu = (LinearLayout)view.findViewById(R.id.ll_problenuser_tudibu);/*图片底部布局*/
		RoundAngleImageView iv_problenuser_brand = (RoundAngleImageView)view.findViewById(R.id.iv_problenuser_brand);/*品牌图片*/
		TextView tv_problemuser_text = (TextView)view.findViewById(R.id.tv_problemuser_text);/*问题内容*/
		TextView tv_problemuser_date = (TextView)view.findViewById(R.id.tv_problemuser_date);/*日期*/
		TextView tv_problemuser_count = (TextView)view.findViewById(R.id.tv_problemuser_count);/*回答数量*/
		TextView tv_problemuser_brand = (TextView)view.findViewById(R.id.tv_problemuser_brand);/*品牌信息*/
		TextView tv_problemuser_style = (TextView)view.findViewById(R.id.tv_problemuser_style);/*型号信息*/
		tv_problemuser_iss = (TextView)view.findViewById(R.id.tv_problemuser_iss);/*判断是否关闭提问状态*/
		LinearLayout ll_brand_ll = (LinearLayout)view.findViewById(R.id.ll_brand_ll);/*品牌布局*/
		
		// The brand icon is a square one twelfth of the screen width, using integer division. For
		// example, a width of 720 gives 60 by 60 pixels, and 1080 gives 90.
		iv_problenuser_brand.getLayoutParams().width = screenWidth/12;
		iv_problenuser_brand.getLayoutParams().height = screenWidth/12;
		
		final ProblemBean pb = list.get(position);
		// A null or empty brand file name hides the image bar with INVISIBLE, so it still takes up
		// its space in the row.
		if(pb.getBrandurl() != null && !"".equals(pb.getBrandurl())){
			ll_problenuser_tudibu.setVisibility(View.VISIBLE);
			// The bean holds only the file name, which is appended to a fixed base address to form
			// the image URL.
			String brandimageurl = "http://wms.carservice.example/system/fileimage/" + pb.getBrandurl();
			Log.i("AppLog", "==ActionListFragment====ProblemUserAdapter:"+brandimageurl);
			imageLoader.imageLoad(context, iv_problenuser_brand, brandimageurl);
		}else{
			ll_problenuser_tudibu.setVisibility(View.INVISIBLE);
		}
		
		ll_brand_ll.setVisibility(View.VISIBLE);
		
		String brandstr = "";
		// The type name is added, after two spaces, only when a brand name exists. For example,
		// brand "A" with type "B" gives "A  B", while an empty brand gives "" even if a type is
		// set.
		if(pb.getBrnadname() != null && !"".equals(pb.getBrnadname())){
			brandstr += pb.getBrnadname();
			if(pb.getTypename() != null && !"".equals(pb.getTypename())){
				brandstr +="  "+pb.getTypename();
			}
		}
		tv_problemuser_brand.setText(brandstr);
		tv_problemuser_style.setText(pb.getStylename());
		// Text longer than 20 characters is cut to its first 20 and a "not finished" marker is
		// appended. Text of exactly 20 characters is shown whole.
		if(pb.getText().length() > 20){
			String str = pb.getText().substring(0, 20);
			tv_problemuser_text.setText(str+"(未完)");
		}else{
			tv_problemuser_text.setText(pb.getText());
		}
		tv_problemuser_date.setText(pb.getDate());
		tv_problemuser_count.setText(pb.getCount()+"");
		// This must come after the status view is assigned above, because isWC writes through that
		// field.
		isWC(pb.getIsstop());
		ll_problenuser_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("pid", pb.getId());
				bundle.putString("text", pb.getText());
				bundle.putString("count", pb.getCount());
				bundle.putString("brandurl", pb.getBrandurl());
				
				bundle.putString("brnadname", pb.getBrnadname());
				bundle.putString("typename", pb.getTypename());
				bundle.putString("stylename", pb.getStylename());
				bundle.putString("date", pb.getDate());
				
				bundle.putString("isstop", pb.getIsstop());//判断提问状态
				bundle.putInt("listcount", position);//记录listview下标，方便编辑状态时可以进行更改
				
				intent.putExtras(bundle);
				intent.setClass(context, ProblemDetailedUserActivity.class);
				// The activity is started from the fragment, so the result comes back to the
				// fragment under QuestionReturn.
				fragment.startActivityForResult(intent, QuestionFragment.QuestionReturn);
			}
		});
		ll_problemuser_dalete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String delete_sm = null;
				int count = 0;
				// A null or empty count is treated as 0. Any other value must be a decimal
				// integer, or parseInt throws NumberFormatException.
				if(pb.getCount() != null && !"".equals(pb.getCount())){
					count = Integer.parseInt(pb.getCount());
				}
				// The warning names the answer count when there is one. For example, a count of
				// "3" gives a message saying there are already 3 answers.
				if(count > 0){
					delete_sm = "已经有"+count+"个回答，是否删除该条提问？";
				}else{
					delete_sm = "是否删除该条提问？";
				}
				// 使用Builder类来帮助我们创建Dialog
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(delete_sm);
                builder.setTitle("请确认");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	
                            	// The task gets the question id for the request, plus the row
                            	// position and this adapter, which ssdDeleteBean needs to drop the
                            	// row.
                            	ProblemDeleteAsy pda = new ProblemDeleteAsy(context, usercode, pb.getId(),position,ProblemUserAdapter.this);
                            	pda.execute();
                            }
                        });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                           
                            }
                        });
                builder.create().show();
			}
		});
		return view;
	}
	/**
	 * @param cou ListView => 哪一条数据发生删除
	 */
	public void ssdDeleteBean(int cou){
		// An index at or past the end is ignored, and so is a null list. For example, with 3 items
		// cou 3 does nothing. The fragment is told to refresh only when an item was actually
		// removed.
		if(list != null && list.size() > cou){
			list.remove(cou);
			fragment.HodAdapte();
		}
	}
	/**
	 * Only "1" means solved and gives a blue label. Any other value, including null, gives the red
	 * pending label.
	 */
	public void isWC(String isstop){
		if("1".equals(isstop)){
			tv_problemuser_iss.setText("已解决");
			tv_problemuser_iss.setTextColor(color_lan);
		}else{
			tv_problemuser_iss.setText("待解决");
			tv_problemuser_iss.setTextColor(color_hong);
		}
	}
}
