/*
 * Shows team summary rows, each with its own background, a category label, a head count prefixed
 * by "共" and suffixed by "人", and an income shown after a "￥" sign. Count and item lookups return
 * 0 and null for a null list or an out-of-range position.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.MyTeamBean;

import java.util.List;

/**
 * 我的团队
 * 
 *
 */
public class MyTeamAdapte extends BaseAdapter{
	private Context context;
	private List<MyTeamBean> mtb_list;
	public MyTeamAdapte(Context context, List<MyTeamBean> mtb_list) {
		super();
		this.context = context;
		this.mtb_list = mtb_list;
	}
	@Override
	public int getCount() {
		int count=0;
		if(mtb_list!=null){
			count = mtb_list.size();
		}
		return count;
	}

	@Override
	public MyTeamBean getItem(int position) {
		MyTeamBean mtb=null;
		if(mtb_list!=null&&position>=0&&position<mtb_list.size()){
			mtb= mtb_list.get(position);
		}
		return mtb;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a context the incoming convertView, which may be null, is returned unbound.
		if(context!=null){
			try {
				
				if(convertView==null){
					convertView=LayoutInflater.from(context).inflate(R.layout.myteam_adapte, null);
				}
				
				MyTeamBean mtb=mtb_list.get(position);
				LinearLayout ll_mtteam_fgo=(LinearLayout) convertView.findViewById(R.id.ll_mtteam_fgo);
				TextView tv_myteam_jjfx=(TextView) convertView.findViewById(R.id.tv_myteam_jjfx);
				TextView tv_nyteam_count=(TextView) convertView.findViewById(R.id.tv_nyteam_count);
				TextView tv_myteam_danshouru=(TextView) convertView.findViewById(R.id.tv_myteam_danshouru);
				
				// The bean's getColor value is used as a drawable or colour resource id, not as a
				// colour value, so it must name a resource.
				ll_mtteam_fgo.setBackgroundResource(mtb.getColor());//背景资源
				tv_myteam_jjfx.setText(mtb.getText());//类型
				tv_nyteam_count.setText("共"+mtb.getCount()+"人");//人数
				tv_myteam_danshouru.setText("￥"+mtb.getMoney());//收入
				
			} catch (Exception e) {
				// Binding errors are only logged, and the possibly partly filled view is still
				// returned.
				e.printStackTrace();
				Log.i("yjtc", "MyTeamBean==error:"+e.toString());
			}
		}
		return convertView;
	}
	
}
