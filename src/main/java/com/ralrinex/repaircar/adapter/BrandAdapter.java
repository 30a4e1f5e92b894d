/*
 * Turns a list of CarBrand objects into item_brand rows, with each logo loaded by
 * ImageLoaderSketch from the brand's image url. A row's letter header depends only on its own
 * letter and the previous brand's letter. The list must therefore be sorted by first letter for
 * each letter to get exactly one header.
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

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.CarBrand;

import java.util.List;

/**
 * Car brand rows for SelectCarDialog: logo, name, and a letter header over the first brand of
 * each first letter (the letter index jumps to those rows).
 */
public class BrandAdapter extends BaseAdapter {
	private Context context;
	private List<CarBrand> list;
	private ImageLoaderSketch ils = new ImageLoaderSketch();

	public BrandAdapter(Context context, List<CarBrand> list) {
		this.context = context;
		this.list = list;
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
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_brand, null);
		CarBrand cb = list.get(position);
		TextView tv_letter = (TextView) view.findViewById(R.id.tv_brand_letter);
		String letter = cb.getFirstletter();
		// The header shows on row 0, when the letter is null, or when the letter differs from the
		// previous row's; e.g. letters A, A, B show headers at rows 0 and 2.
		if (position == 0 || letter == null
				|| !letter.equals(list.get(position - 1).getFirstletter())) {
			tv_letter.setText(letter);
			tv_letter.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a recycled row also drops the header's space.
			tv_letter.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_brand_name)).setText(cb.getBrandname());
		ils.imageLoad(context, (ImageView) view.findViewById(R.id.iv_brand_logo), cb.getImageurl());
		return view;
	}
}
