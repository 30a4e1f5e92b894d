/*
 * Shows selectable service options, each a map whose item entry is the label and whose ischecked
 * entry decides the look. A value of yes gives the check mark, orange text, the coloured icon and
 * the selected border. Binding also keeps the caller's xzlist map in step, because getIcon adds or
 * removes the row's entry each time a row is drawn. That map therefore reflects only rows that
 * have been bound.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.ralrinex.repaircar.R;

import java.util.ArrayList;
import java.util.Map;

public class ChoiceAdapter extends CustomAdapter {
	
	private Context context;
	// 数据集
	private ArrayList<Map<String, String>> list;
	// 选中
	private Map<String, String> xzlist;
	
	/**
	 * The selection map is held by reference, so changes made here are visible to whoever passed
	 * it in.
	 */
	public ChoiceAdapter(Context context, ArrayList<Map<String, String>> list, Map<String, String> xzlist) {
		this.context = context;
		this.list = list;
		this.xzlist = xzlist;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice, null);
        }
		Map<String, String> map = list.get(position);
		TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item);
		ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		RelativeLayout rlChoiceBox = (RelativeLayout) convertView.findViewById(R.id.rl_choice_box);
		
		tvItem.setText(map.get("item"));
		
		// The ischecked entry must be present, since equals is called on it directly. Any value
		// other than yes is treated as unchecked.
		if (map.get("ischecked").equals("yes")) {
			// 选中状态
			ivCheck.setVisibility(View.VISIBLE);
			tvItem.setTextColor(context.getResources().getColor(R.color.orange));
			ivIcon.setImageResource(getIcon(position, 1));
			rlChoiceBox.setBackgroundResource(R.drawable.border_choice_box_selected);
		} else {
			// 非选中状态
			ivCheck.setVisibility(View.INVISIBLE);
			tvItem.setTextColor(context.getResources().getColor(R.color.dark_grey2));
			ivIcon.setImageResource(getIcon(position, 0));
			rlChoiceBox.setBackgroundResource(R.drawable.border_choice_box);
		}
		return convertView;
	}
	
	/**
	 * 通过id获取图标并更新选中集合  type 0:未选中图标  1:选中图标
	 * @param id
	 * @param type
	 * @return
	 */
	public int getIcon(int id, int type) {
		
		int icon = 0;
		switch (id) {
		case 0:
			if (type == 1) {
				icon = R.drawable.tire_blue;
				xzlist.put("0", list.get(id).get("item"));
			} else {
				icon = R.drawable.tire_grey;
				xzlist.remove("0");
			}
			break;
		case 1:
			if (type == 1) {
				icon = R.drawable.paint_blue;
				xzlist.put("1", list.get(id).get("item"));
			} else {
				icon = R.drawable.paint_grey;
				xzlist.remove("1");
			}
			break;
		case 2:
			if (type == 1) {
				icon = R.drawable.circuitry_blue;
				xzlist.put("2", list.get(id).get("item"));
			} else {
				icon = R.drawable.circuitry_grey;
				xzlist.remove("2");
			}
			break;
		case 3:
			if (type == 1) {
				icon = R.drawable.oil_blue;
				xzlist.put("3", list.get(id).get("item"));
			} else {
				icon = R.drawable.oil_grey;
				xzlist.remove("3");
			}
			break;
		case 4:
			if (type == 1) {
				icon = R.drawable.pad_blue;
				xzlist.put("4", list.get(id).get("item"));
			} else {
				icon = R.drawable.pad_grey;
				xzlist.remove("4");
			}
			break;
		case 5:
			if (type == 1) {
				// Position 5 uses a pair of drawables that does not follow the blue/grey naming of
				// the other cases.
				icon = R.drawable.jinjijiuyuan1;
				xzlist.put("5", list.get(id).get("item"));
			} else {
				icon = R.drawable.landmark_bai;
				xzlist.remove("5");
			}
			break;
		}
		return icon;
	}
}
