/*
 * Builds the city-choice panel. getView inflates citymy_view and puts the cell for mycity in its
 * own linear layout. It then fills three tables from latelylist, hotlist and jijianglist, three
 * cells to a row, and every cell is a CityMyMinView wired to cca.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import cn.sharesdk.classic.CityBean;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CityChoiceActivity;

import java.util.List;

public class CityMyVIew {
	private Context context;
	private List<CityBean> latelylist;
	
	private List<CityBean> hotlist;
	private List<CityBean> jijianglist;
	private List<CityBean> luxulist;
	private CityBean mycity;
	private CityChoiceActivity cca;
	
	
	public CityMyVIew(Context context,CityBean mycity,List<CityBean> latelylist,
			List<CityBean> hotlist,List<CityBean> jijianglist,List<CityBean> luxulist,
			CityChoiceActivity cca){
		this.context=context;
		this.mycity=mycity;
		this.latelylist=latelylist;
		this.hotlist=hotlist;
		this.jijianglist=jijianglist;
		this.luxulist=luxulist;
		this.cca=cca;
	}
	
	
	/**
	 * Each call inflates a new layout and new cells, so two calls produce two independent view
	 * trees.
	 */
	public View getView(){
		View view=LayoutInflater.from(context).inflate(R.layout.citymy_view, null);
		LinearLayout ll_citymy_my=(LinearLayout) view.findViewById(R.id.ll_citymy_my);
		TableLayout tl_citymy_jin=(TableLayout) view.findViewById(R.id.tl_citymy_jin);
		TableLayout tl_citymy_yikaitong=(TableLayout) view.findViewById(R.id.tl_citymy_yikaitong);
		TableLayout tl_citymy_jjkt=(TableLayout) view.findViewById(R.id.tl_citymy_jjkt);
		
		// The current city's cell goes straight into the linear layout, not into a table row.
		CityMyMinView cmmv_xian= new CityMyMinView(context, mycity,cca);
		ll_citymy_my.addView(cmmv_xian.getView());
		// 每行三个城市
		TableRow tableRow_zj=null;
		// A new row starts at k = 0, 3, 6, and so on, and is added to the table when k % 3 == 2 or
		// k is the last index. With 5 cities: cells 0–2 are added at k=2, then cells 3–4 at k=4 as
		// the last row. An empty list adds no rows.
		for(int k=0;k<latelylist.size();k++){
			if(k==0||k%3==0){
				tableRow_zj=new TableRow(context);
			}
			if(tableRow_zj!=null){
				CityBean cityug=latelylist.get(k);
				CityMyMinView cmmv= new CityMyMinView(context, cityug,cca);
				View cfview=cmmv.getView();
				tableRow_zj.addView(cfview);
			}
			
			if(k%3==2||k==(latelylist.size()-1)){
				tl_citymy_jin.addView(tableRow_zj);
			}
		}
		
		
		//加入热门城市
		TableRow tableRow_yrm=null;
		// Uses the same three-per-row grouping for hot cities, added to tl_citymy_yikaitong.
		for(int k=0;k<hotlist.size();k++){
			if(k==0||k%3==0){
				tableRow_yrm=new TableRow(context);
			}
			if(tableRow_yrm!=null){
				CityBean cityug=hotlist.get(k);
				CityMyMinView cmmv= new CityMyMinView(context, cityug,cca);
				View cfview=cmmv.getView();
				tableRow_yrm.addView(cfview);
			}
			
			if(k%3==2||k==(hotlist.size()-1)){
				tl_citymy_yikaitong.addView(tableRow_yrm);
			}
		}
		
		//即将开通城市
		TableRow tableRow_jjkt=null;
		// Uses the same grouping again for jijianglist, added to tl_citymy_jjkt.
		for(int k=0;k<jijianglist.size();k++){
			if(k==0||k%3==0){
				tableRow_jjkt=new TableRow(context);
			}
			if(tableRow_jjkt!=null){
				CityBean cityug=jijianglist.get(k);
				CityMyMinView cmmv= new CityMyMinView(context, cityug,cca);
				View cfview=cmmv.getView();
				tableRow_jjkt.addView(cfview);
			}
			
			if(k%3==2||k==(jijianglist.size()-1)){
				tl_citymy_jjkt.addView(tableRow_jjkt);
			}
		}
		
		
		return view;
		
	}

}
