/*
 * Builds a city picker list over luxulist, one row per city with an optional letter heading and a
 * tappable name. Row 0 also carries a header view built by CityMyVIew from the current city and
 * the recent, hot and other lists, so the header scrolls with the list. Tapping a name hands the
 * city to the activity through guanbi with the flag "1". Any exception while binding is printed,
 * and the row view is returned as far as it got.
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

import cn.sharesdk.classic.CityBean;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CityChoiceActivity;
import com.ralrinex.repaircar.view.CityMyVIew;

import java.util.List;

/**
 * 
 * <p>标题: 城市信息adapter<／p>
 * <p>描述:  城市信息adapter<／p>
 */
public class CityNameAdapter extends BaseAdapter{
	
	private Context context;

	private CityBean mycity;
	private List<CityBean> latelylist;
	private List<CityBean> hotlist;
	private List<CityBean> jijianglist;
	private List<CityBean> luxulist;
	private CityMyVIew citymyview;
	private CityChoiceActivity activity;
	
	private final int TYPE_ONE = 0;
	private final int TYPE_TWO = 1;
	private final int TYPE_COUNT = 2;

	public CityNameAdapter(Context context, CityBean mycity,
			List<CityBean> latelylist, List<CityBean> hotlist,
			List<CityBean> jijianglist, List<CityBean> luxulist,CityChoiceActivity activity) {
		super();
		this.context = context;
		this.activity = activity;
		this.mycity = mycity;
		this.latelylist = latelylist;
		this.hotlist = hotlist;
		this.jijianglist = jijianglist;
		this.luxulist = luxulist;
		// The header view is made once here, and the same instance is placed into row 0 on every
		// bind.
		citymyview=new CityMyVIew(activity, mycity, latelylist, hotlist, jijianglist, luxulist, activity);

	}

	@Override
	public int getCount() {
		return luxulist.size();
	}

	@Override
	public CityBean getItem(int position) {
		return luxulist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		
		try {
			final CityBean citybean = luxulist.get(arg0);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cityname_adapter, null);
			}
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ll_cityname_cft);
			LinearLayout layout1 = (LinearLayout) convertView
					.findViewById(R.id.ll_cttyname_textgo);
			LinearLayout ll_cttyname_quanzhan = (LinearLayout) convertView
					.findViewById(R.id.ll_cttyname_quanzhan);
			LinearLayout ll_ciytname_zhimutou = (LinearLayout) convertView
					.findViewById(R.id.ll_ciytname_zhimutou);
			TextView tv_ciytname_zhimutou = (TextView) convertView
					.findViewById(R.id.tv_ciytname_zhimutou);
			TextView tv_cityname_textgo = (TextView) convertView
					.findViewById(R.id.tv_cityname_textgo);
			
			//第一项显示固定位置的城市头部view
			if (arg0 == TYPE_ONE) {
				
				View qianview=citymyview.getView();
				ll_cttyname_quanzhan.setVisibility(View.VISIBLE);
				ll_cttyname_quanzhan.removeAllViews();
				ll_cttyname_quanzhan.addView(qianview);
			} else {
				// Other rows hide the container, which also clears the header from a recycled
				// former row 0.
				ll_cttyname_quanzhan.setVisibility(View.GONE);
			}

			Log.i("yjtc", "CityNameAdapter-----arg0:" + arg0 + "--citybean:"
					+ citybean.getCityname() + "--字母:" + citybean.getLetter());

			// The letter heading is shown only when iskg is 1, though its text is set either way.
			if (citybean.getIskg() == 1) {
				ll_ciytname_zhimutou.setVisibility(View.VISIBLE);
			} else {
				ll_ciytname_zhimutou.setVisibility(View.GONE);
			}
				// activity.zhimu is overwritten on each bind, so it holds the letter of the row
				// bound last, not necessarily the one at the top.
				activity.zhimu = citybean.getLetter();
				tv_ciytname_zhimutou.setText(citybean.getLetter());
			tv_cityname_textgo.setText(citybean.getCityname());
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.guanbi(citybean, "1");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
