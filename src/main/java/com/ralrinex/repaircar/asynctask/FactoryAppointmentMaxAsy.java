/*
 * Posts the factory id and user code to the appointment endpoint on a background thread, then
 * turns the JSON reply into screen content on the UI thread. doInBackground only stores the raw
 * reply in return_value. onPostExecute parses it and fills the four score text views. It then lays
 * the eleven fixed service tiles from getList into a four-column table, and fills the given
 * RelativeLayout with an image banner or a placeholder plus a clickable label that opens the
 * factory's web page. Parse or view failures are caught and logged, and the finally block runs
 * super.onPostExecute on every path.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.customview.AppointmentProjectView;
import com.ralrinex.customview.TopImageView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.BrowserActivity;
import com.ralrinex.repaircar.bean.AppointmentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryAppointmentMaxAsy extends YanAsy{
	
	private Context context;
	private Activity activity;
	private int screenWidth;
	private int screenHeight;
	private HttpPostNet httppost;
	/**
	 * Request parameter names and values, paired by index; doInBackground appends to both lists in
	 * the same order so each name lines up with its value.
	 */
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	/**
	 * Raw response text, written by doInBackground and read by onPostExecute; it stays null when
	 * the request throws, and then onPostExecute skips all parsing.
	 */
	private String return_value;
	private String factoryid;
	private String weburl;
	private String usercode;
	private TextView tv_testingview_fwtd;
	private TextView tv_testingview_jsnl;
	private TextView tv_testingview_dmhj;
	private TextView tv_testingview_pjrsddd;
	private TableLayout tl_factoryview_dx;
	private RelativeLayout layout;
	private AppointmentProjectView apv;
	
	private List<String> weblist;
	private List<String> urls;//Url集合
	private List<String> idlist;//ID集合
	private int background;
	private TableRow.LayoutParams layoutparams;
	private TableRow.LayoutParams layoutparams_imageview;
	private RelativeLayout.LayoutParams layoutparams_text;

	/**
	 * Tiles per table row; with the eleven titles below this gives rows of 4, 4 and 3.
	 */
	private int column_count = 4;//列数
	/**
	 * Drawables stored through setImagecou, indexed like imagetitle; getList reads entry i for
	 * title i, so this array must be at least as long as imagetitle.
	 */
	private int[] imageid = {R.drawable.service_1,//清洗
			R.drawable.service_2,//维修
			R.drawable.service_3,//美容
			R.drawable.service_4,//装饰
			R.drawable.service_5,
			R.drawable.service_6,
			R.drawable.service_7,
			R.drawable.service_8,
			R.drawable.service_9,
			R.drawable.service_11,
			R.drawable.service_10};
	
	/**
	 * Drawables stored through setImagehui, in the same index order as imageid and imagetitle and
	 * read by getList under the same length rule.
	 */
	private int[] imagehuiid = {R.drawable.service_hui_1,//清洗
			R.drawable.service_hui_2,//维修
			R.drawable.service_hui_3,//美容
			R.drawable.service_hui_4,//装饰
			R.drawable.service_hui_5,
			R.drawable.service_hui_6,
			R.drawable.service_hui_7,
			R.drawable.service_hui_8,
			R.drawable.service_hui_9,
			R.drawable.service_hui_11,
			R.drawable.service_hui_10};
	
	/**
	 * Service names in fixed tile order; getList compares the server's proname values against
	 * these exact strings, so a name sent with any other text never marks a tile as present.
	 */
	public String[] imagetitle = {
			"清洗",
			"维修",
			"美容",
			"装饰",
			"改装",
			"钣金喷漆",
			"保养",
			"电脑检测",
			"保险理赔",
			"全车检测",
			"自定义"
			};
	
	
	public FactoryAppointmentMaxAsy(Context context,Activity activity,
			int screenWidth, int screenHeight,
			String factoryid,String weburl,String usercode,
			TableLayout tl_factoryview_dx,
			TextView tv_testingview_fwtd,
			TextView tv_testingview_jsnl,
			TextView tv_testingview_dmhj,
			TextView tv_testingview_pjrsddd,RelativeLayout layout
			) {
		super();
		this.context = context;
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.tl_factoryview_dx = tl_factoryview_dx;
		this.layout = layout;
		this.factoryid = factoryid;
		this.weburl = weburl;
		this.usercode = usercode;
		this.tv_testingview_fwtd = tv_testingview_fwtd;
		this.tv_testingview_jsnl = tv_testingview_jsnl;
		this.tv_testingview_dmhj = tv_testingview_dmhj;
		this.tv_testingview_pjrsddd = tv_testingview_pjrsddd;
		// Hands the context to YanAsy, whose doInBackground and onPostExecute are also called at
		// the start and end of this task's work.
		super.setContext(context);
	}
	
	@Override
	protected String[] doInBackground(Void... params) {
		try{
			super.doInBackground(params);
			
			httppost = new HttpPostNet(context);
			String neturl = "http://api.example/interfaceflie/factory_appointment.ashx";
			paraments_names.add("method");
			paraments_values.add("selectpro");
			paraments_names.add("factoryid");
			paraments_values.add(factoryid);
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			// Sends method=selectpro, factoryid and usercode; an exception is only printed and
			// leaves return_value null instead of failing the task.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			
		}catch(Exception e){
			e.printStackTrace();
		}	
		// The result array is always null here; onPostExecute reads the stored return_value
		// instead.
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result){
		try{
			// A null or empty reply skips all UI changes, so the table and layout stay as the
			// caller left them.
			if(return_value != null && !"".equals(return_value)){
				JSONObject jsonobject = new JSONObject(return_value);
				// getJSONArray and getString throw when a key is missing, which jumps to the catch
				// block before any tile or image is added.
				JSONArray jsonlist = jsonobject.getJSONArray("promaxlist");
				tv_testingview_fwtd.setText(jsonobject.getString("score1"));
				tv_testingview_jsnl.setText(jsonobject.getString("score2"));
				tv_testingview_dmhj.setText(jsonobject.getString("score3"));
				// Appends the suffix for the number of people who rated, e.g. 12 becomes "12人评价".
				tv_testingview_pjrsddd.setText(jsonobject.getString("evaluation")+"人评价");
				
				//布局控制
				layoutparams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				//布局控制
				layoutparams_imageview = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// Placeholder image size is the full screen width by half that width, e.g. 1080 by
				// 540 pixels on a 1080 pixel wide screen.
				layoutparams_imageview.width = screenWidth;
				layoutparams_imageview.height = screenWidth / 2;
				//文字布局
				//文字显示
				layoutparams_text = 
						new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, screenWidth / 15);
				//设置文字显示的位置
				layoutparams_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The web-site label is pinned to the bottom right of the layout and is one
				// fifteenth of the screen width tall, e.g. 72 pixels on a 1080 pixel wide screen.
				layoutparams_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// urls, idlist and weblist are filled in parallel below, one entry per banner
				// image, and handed together to TopImageView.
				urls = new ArrayList<String>();
				idlist = new ArrayList<String>();
				weblist = new ArrayList<String>();
				background = R.drawable.no_zwtp;
				// Three parallel lists built from promaxlist: the project name, its prominlist
				// string and its integer count share the same index.
				List<String> chalist = new ArrayList<String>();
				List<String> minjsonlist = new ArrayList<String>();
				List<Integer> yyyintlist = new ArrayList<Integer>();
				//判断是否存在预约
				if(jsonlist != null && jsonlist.length() > 0){
					//遍历集合
					for(int i = 0;i < jsonlist.length();i++){
						JSONObject drbean = jsonlist.getJSONObject(i);
						//编号
						drbean.getString("proid");
						//自定义数组
						String minjson = drbean.getString("prominlist");
						//项目名称
						chalist.add(drbean.getString("proname"));
						minjsonlist.add(minjson);
						// A non-numeric count throws NumberFormatException, and the catch block
						// then ends the whole method before the table is built.
						yyyintlist.add(Integer.parseInt(drbean.getString("count")));
					}
				}
				//存储预约项目
				HashMap<String, AppointmentBean> atblist = new HashMap<String, AppointmentBean>();
				// getList returns one bean per known service under the keys "0" to "10", so the
				// map size does not depend on how many projects the server sent.
				atblist = getList(chalist,minjsonlist,yyyintlist);
				
				// With 11 entries and 4 columns the remainder is 3, so the else branch gives 11 /
				// 4 + 1 = 3 rows.
				int row_count = 0;
				//表格的行数控制
				if(atblist.size() % column_count == 0){
					row_count = atblist.size();
				}else{
					row_count = (atblist.size() / column_count) + 1;
				}
				// Each cell index is column_count * row + col. Row 2, column 2 gives 10, the last
				// tile; row 2, column 3 gives 11, which fails the size check, so that cell is left
				// empty. The index string matches the keys that getList writes.
				if(tl_factoryview_dx != null){
					//遍历行   行 = 项目数量 / 列
					for(int row = 0;row < row_count;row++){
						//实例化行
						TableRow tableRow = new TableRow(context);
						tableRow.setLayoutParams(layoutparams);
						//设置列的排列方式（跟上面一样就行了）
						tableRow.setGravity(Gravity.LEFT);
						
						//遍历列
						for(int col = 0;col < column_count;col++){    
							//计算数量
							int countAppoi = (column_count * (row)) + col;
							//判断是否超过项目具体数量
							if(countAppoi < atblist.size()){
								// Each tile is a quarter of the screen width so four fit in a row,
								// e.g. 270 pixels on a 1080 pixel wide screen.
								int type = 0;
								//实例化自定义预约项目
								apv = new AppointmentProjectView();
								//初始化预约项目
								apv.initView(context,activity, 
										screenWidth / 4, //预约项目宽度
										type,//类型
										factoryid,//商家编号
										atblist.get(countAppoi+""));
								//获取View
								View view = apv.getView();
								//添加到行中
								tableRow.addView(view);
							}
						}
						//添加到表格
						tl_factoryview_dx.addView(tableRow);
					}
				}
				
				//图片
				JSONArray jsonarray = jsonobject.getJSONArray("imagelist");
				
				// The banner, placeholder and web label are only built when a layout was supplied;
				// imagelist is read before this check, so a reply without that key ends the method
				// here even when layout is null.
				if(layout != null){
					//遍历获取图片地址
					for(int k = 0;k < jsonarray.length();k++){
						// Image paths from the server get the image host prefixed; each image gets
						// its position as id and the same weburl, so the three lists passed to the
						// banner stay the same length.
						String jsonimet = "http://img.example"+jsonarray.getJSONObject(k).getString("imageurl");
						Log.i("repaircar", "FactoryAppointmentMaxAsy--onPostExecute--imageurl:"+jsonimet);
						//添加到urls
						urls.add(jsonimet);
						//图片编号
						idlist.add(""+k);
						weblist.add(weburl);
					}
					if(layout != null){
						// With no images, a single placeholder drawable at the size set above is
						// shown instead of the scrolling banner.
						if(urls.size()>0){
					    //创建自定义顶部滚动图片
						TopImageView iv_appoproview_img = new TopImageView(context);
						//设置Urls
						iv_appoproview_img.setUrls(urls,idlist,weblist);
						//设置图片的显示长与高
						iv_appoproview_img.setShor(screenWidth,screenHeight);
						//调用滚动方法
						View tiv = iv_appoproview_img.init(activity);
						//布局添加
						layout.addView(tiv);
						}else{
							//创建图片
							ImageView bei = new ImageView(context);
							//设置图片背景
							bei.setBackgroundResource(background);
							//布局
							bei.setLayoutParams(layoutparams_imageview);
							//添加控件
							layout.addView(bei);	
						}
					}
			
				// The label and click handler are added only when a non-empty weburl was passed,
				// and the whole layout becomes clickable, not just the label.
				if(weburl != null && !"".equals(weburl)){
					//创建文字
					TextView tv_xia = new TextView(context);
					//设置文字
					tv_xia.setText("     点击进入微官网  ");
					//设置文件显示颜色
					tv_xia.setTextColor(context.getResources().getColor(R.color.white));
					//居中
					tv_xia.setGravity(Gravity.CENTER);
					//设置文件显示大小
					tv_xia.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					//创建布局
					LinearLayout linearlayout = new LinearLayout(context);
					//添加文字
					linearlayout.addView(tv_xia);
					//布局显示位置
					linearlayout.setLayoutParams(layoutparams_text);
					//居中
					linearlayout.setGravity(Gravity.CENTER);
					//加载背景
					linearlayout.setBackgroundResource(R.drawable.horn);
					//添加到图层
					layout.addView(linearlayout);
					
						//点击事件
						layout.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								// Opens BrowserActivity with a fixed title, the factory web
								// address and an empty tele value.
								Intent intent = new Intent();
								Bundle bundle = new Bundle();    
				                bundle.putString("title", "详细信息");
				                bundle.putString("weburl", weburl);
				                bundle.putString("tele", "");
				                intent.putExtras(bundle);
				                intent.setClass(context, BrowserActivity.class);
				                context.startActivity(intent);
							}
							
							
						});
					}
				}
			}
	
		}catch(Exception e){
			e.printStackTrace();
			// A failure partway through leaves the views that were already added in place; nothing
			// is removed again.
			Log.i("repaircar", "FactoryAppointmentMaxAsy--onPostExecute--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}
	
	
	//此方法的作用是获取所有的预约项目，判断是否存在当前商家的此项预约项目
	private HashMap<String, AppointmentBean> getList(List<String> chalist,List<String> minjsonlist,List<Integer> yyyintlist){
		// Builds one AppointmentBean per imagetitle entry, with ids 1 to 11 and map keys "0" to
		// "10", so each key is one less than its bean's id.
		HashMap<String, AppointmentBean> applist = new HashMap<String, AppointmentBean>();
		//遍历所有项目
		for(int i=0;i<imagetitle.length;i++){
			//实例化预约项目
			AppointmentBean abean = new AppointmentBean();
			//编号
			abean.setId(i+1);
			abean.setImagecou(imageid[i]);
			abean.setImagehui(imagehuiid[i]);
			//名称
			abean.setTitle(imagetitle[i]);
			//是否存在
			if(chalist.contains(imagetitle[i])){
				// If a title appears more than once in chalist, indexOf finds the first one, so
				// that entry's prominlist and count are used; server names missing from imagetitle
				// are never looked at.
				abean.setIsZai(1);
				if(chalist.indexOf(imagetitle[i]) >=0){
					abean.setMinjson_array(minjsonlist.get(chalist.indexOf(imagetitle[i])));
				}
				// Guards the count lookup by size; the lists from onPostExecute are filled in the
				// same loop and have equal length, so for them the check passes.
				if(yyyintlist.size() > chalist.indexOf(imagetitle[i])){
					abean.setYyy(yyyintlist.get(chalist.indexOf(imagetitle[i])));
				}
			}else{
				// Titles the factory does not offer get isZai 0, and no prominlist or count is set
				// on their beans.
				abean.setIsZai(0);
			}
			Log.i("repaircar", "FactoryAppointmentMaxAsy-----getList--Title:"+imagetitle[i]+"---i:"+i+"--IsZai:"+abean.getIsZai());
			//添加到集合中
			applist.put(""+i, abean);
		}
		
		return  applist;
	}

	
	
}
