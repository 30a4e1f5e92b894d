/*
 * Shows a list of string maps in item_answer rows, reading the "factory", "answer" and "dateline"
 * keys. It uses a holder stored in the view's tag so recycled rows skip repeated lookups. Each
 * bind also sets the click on the homepage area. At position 0 that click shows a toast; at any
 * other position it opens BrowserActivity.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.BrowserActivity;

import java.util.List;
import java.util.Map;

public class AnswerAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String,String>> list;

	public AnswerAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it with no check.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaceHolder placeHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_answer, null);
			placeHolder=new PlaceHolder();
			placeHolder.rl_homepage=(RelativeLayout) convertView.findViewById(R.id.rl_homepage);
			placeHolder.tvFactory=(TextView) convertView.findViewById(R.id.tv_factory);
			placeHolder.tvDateline=(TextView) convertView.findViewById(R.id.tv_dateline);
			placeHolder.tvAnswer=(TextView) convertView.findViewById(R.id.tv_answer);
			
			convertView.setTag(placeHolder);
		}else{
			placeHolder=(PlaceHolder) convertView.getTag();
		}
		// A key missing from the map gives null from get, and that null is passed straight to the
		// TextView.
		Map<String,String> map=list.get(position);
		placeHolder.tvFactory.setText(map.get("factory"));
		placeHolder.tvAnswer.setText(map.get("answer"));
		placeHolder.tvDateline.setText(map.get("dateline"));
		
		// The listener is replaced on every bind, so a recycled row captures its current position
		// and not the one it was first built for.
		placeHolder.rl_homepage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first row gets the toast that the merchant has no mini-site.
				if(position==0)
				{
					Toast.makeText(context, "该商家没有微官网", Toast.LENGTH_SHORT).show();
				}
				else{
					// The intent carries no extras, and no FLAG_ACTIVITY_NEW_TASK is set, so
					// context needs to be an Activity for this start to succeed.
					Intent intent=new Intent(context,BrowserActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	private class PlaceHolder {
		private TextView tvFactory;
		private TextView tvDateline;
		private TextView tvAnswer;
		private RelativeLayout rl_homepage; //进入主页

	}

}
