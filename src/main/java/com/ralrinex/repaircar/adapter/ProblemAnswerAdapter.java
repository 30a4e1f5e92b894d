/*
 * Binds each answer to a problem into one list row. The row shows either the factory name or the
 * phone number, plus the first answer entry's text and date. Tapping the name runs
 * FactoryIDFindAsy, tapping the phone starts a call, and tapping the row opens
 * CommunicationActivity for a result through problemDetailActivity. While isstop is "0", each row
 * has an adopt button that confirms in a dialog and then runs ProblemAnswerAdoptAsy. Once the
 * problem is closed, rows whose answer is the user's own are highlighted instead.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CommunicationActivity;
import com.ralrinex.repaircar.activity.ProblemDetailedUserActivity;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.asynctask.ProblemAnswerAdoptAsy;
import com.ralrinex.repaircar.bean.ProblemAnswerBean;
import com.ralrinex.repaircar.bean.ProblemAnswerDrawer;

import java.util.List;

public class ProblemAnswerAdapter extends BaseAdapter {
	private Context context;
	private List<ProblemAnswerDrawer> list;
	private ImageLoaderSketch imageLoader;
	/**
	 * usercode and problemid identify the user and the whole problem for the adopt request. isstop
	 * is one value for the whole adapter, set once in the constructor, and it decides the adopt
	 * button for every row alike.
	 */
	private String usercode,problemid,isstop;
	private ProblemDetailedUserActivity problemDetailActivity;
	/**
	 * Color ints for the highlighted (blue) and plain (gray) factory name. They are read again
	 * from resources on each getView.
	 */
	private int text_lan,text_hui;
	
	/**
	 * The list is kept by reference and read on every getCount and getView call, so its contents
	 * at that moment decide the rows.
	 */
	public ProblemAnswerAdapter(Context context, String usercode, String problemid,String isstop,List<ProblemAnswerDrawer> list,ProblemDetailedUserActivity problemDetailActivity) {
		super();
		this.context = context;
		this.usercode = usercode;
		this.problemid = problemid;
		this.isstop = isstop;
		this.list = list;
		this.problemDetailActivity = problemDetailActivity;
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
		// The row position doubles as the item id, so ids are not stable across removals.
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row still carries the visibility and listeners of the item it last showed, so
		// each branch below sets both of them again.
		if(null == view){
			view = LayoutInflater.from(context).inflate(R.layout.problem_answer_adapter, null);
		}
		
		imageLoader = new ImageLoaderSketch();
		// These colors are only applied in the closed-problem branch, by the factory name view.
		text_lan = context.getResources().getColor(R.color.blue_text); 
		text_hui = context.getResources().getColor(R.color.dahui);
		final ProblemAnswerDrawer pad = list.get(position);
		
		final LinearLayout ll_proanswer_faall = (LinearLayout)view.findViewById(R.id.ll_proanswer_faall);/* 整体布局 */
		final LinearLayout ll_proanswer_factory = (LinearLayout)view.findViewById(R.id.ll_proanswer_factory);/* 商户布局 */
		final LinearLayout ll_proanswer_tele = (LinearLayout)view.findViewById(R.id.ll_proanswer_tele);/* 手机号布局 */
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_proanswer_hengtiao);/* 横条布局 */
		TextView tv_proanswer_factory = (TextView)view.findViewById(R.id.tv_proanswer_factory);/* 商户名称 */
		TextView tv_proanswer_tele = (TextView)view.findViewById(R.id.tv_proanswer_tele);/* 手机号 */
		ImageView iv_proanswer_factory = (ImageView)view.findViewById(R.id.iv_proanswer_factory);/* 小人 */
		ImageView iv_proanswer_factoryz = (ImageView)view.findViewById(R.id.iv_proanswer_factoryz);/* 主人 */
		LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.ll_proanswer_valuesfoog);
		TextView tv_answernew_fortext = (TextView)view.findViewById(R.id.tv_answernew_fortext);/*初回答文字*/
		TextView tv_proanswer_datewenti = (TextView)view.findViewById(R.id.tv_proanswer_datewenti);/*追加回答日期*/
		LinearLayout ll_proanswer_caina = (LinearLayout)view.findViewById(R.id.ll_proanswer_caina);
		
		// A null or empty factory name switches the row to the phone layout. For example, a name
		// of "" hides the name row and shows the phone number with its call listener.
		if(pad.getFactoryname() !=null && !"".equals(pad.getFactoryname())){
			ll_proanswer_factory.setVisibility(View.VISIBLE);
			ll_proanswer_tele.setVisibility(View.GONE);
			
			tv_proanswer_factory.setText(pad.getFactoryname());
			ll_proanswer_factory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click passes the answer's factory id, the constant 0, the tapped layout
					// and the detail activity into the task.
					FactoryIDFindAsy fidasy = new FactoryIDFindAsy(context, pad.getFactoryid(), 0, 
															ll_proanswer_factory, problemDetailActivity);
					fidasy.execute();
				}
			});
		}else{
			ll_proanswer_factory.setVisibility(View.GONE);
			ll_proanswer_tele.setVisibility(View.VISIBLE);
			
			tv_proanswer_tele.setText(pad.getFactorytele());
			tv_proanswer_tele.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ACTION_CALL dials straight away rather than opening the dialer, which needs
					// the platform's CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + pad.getFactorytele()));
		        	context.startActivity(intent);
				}
			});
		}
		ll_proanswer_faall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The answer id comes from getCtid, and the same id is what the adopt request
				// below sends. isstop is the adapter's value, not a per-row one.
				bundle.putString("answerid", pad.getCtid());
				bundle.putString("problemid", pad.getProblemid());
				bundle.putString("isstop", isstop);
				
				bundle.putString("factoryid", pad.getFactoryid());//商户id
				bundle.putString("factoryname", pad.getFactoryname());
				bundle.putString("factorytele", pad.getFactorytele());
				intent.putExtras(bundle);
				intent.setClass(context, CommunicationActivity.class);
				// Started from problemDetailActivity rather than context, so the result returns to
				// that activity under RETURN_ZHUIJIADAAN.
				problemDetailActivity.startActivityForResult(intent, ProblemDetailedUserActivity.RETURN_ZHUIJIADAAN);
			}
		});
		
		// Only the first entry's text and date are shown. When the list is null or empty, the two
		// text views are cleared.
		if(pad.getPablist() !=null && pad.getPablist().size() > 0){
			List<ProblemAnswerBean> pablist = pad.getPablist();
			AnswerNewDor and = new AnswerNewDor(context,pablist);
			tv_answernew_fortext.setText( pablist.get(0).getAnswer_text() );
			tv_proanswer_datewenti.setText( pablist.get(0).getAnswer_date() );
		}else{
			tv_answernew_fortext.setText("");
			tv_proanswer_datewenti.setText("");
		}
		// Only the exact string "0" counts as open. Any other value, including null, takes the
		// else branch. For example, with isstop "1" the adopt button is gone and rows are colored
		// by getIsmy.
		if("0".equals(isstop)){ //0表示未结束，1表示已经解决
			ll_proanswer_caina.setVisibility(View.VISIBLE);
			ll_proanswer_caina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 使用Builder类来帮助我们创建Dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("请确认！");
					builder.setTitle("是否把此项作为最佳答案？");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                	
                                	// The request pairs the adapter's usercode and problemid with
                                	// this row's answer id. The final argument is passed as null.
                                	ProblemAnswerAdoptAsy paaa = new ProblemAnswerAdoptAsy(context, usercode, problemid, pad.getCtid(), problemDetailActivity, null);
                                	paaa.execute();
                                }
                            });
                    // Both dialog buttons dismiss the dialog, so "cancel" only closes it without
                    // sending anything.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.create().show();
				}
			});
		}else{
			// Only getIsmy equal to "1" marks the answer: it shows the extra icon, swaps the small
			// icon's background and turns the name blue. Any other value gets the other icon and
			// gray text.
			if("1".equals(pad.getIsmy())){
				iv_proanswer_factoryz.setVisibility(View.VISIBLE);
				iv_proanswer_factory.setBackgroundResource(R.drawable.click_website);
	    		tv_proanswer_factory.setTextColor(text_lan);
			}else{
				iv_proanswer_factoryz.setVisibility(View.INVISIBLE);
				iv_proanswer_factory.setBackgroundResource(R.drawable.shop_wenda);
				tv_proanswer_factory.setTextColor(text_hui);
			}
			ll_proanswer_caina.setVisibility(View.GONE);
		}
		return view;
	}

}
