/*
 * Shows picked photo file paths as thumbnails followed by an add tile, with a limit of five
 * photos. Each thumbnail's close button asks the ask activity held by the application object to
 * remove that index.
 */
package com.ralrinex.repaircar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;

import java.io.File;
import java.util.ArrayList;

public class AskPicAdapter extends BaseAdapter
{
	private Activity context;
	private ArrayList<String> list;
	private RepairCarApplication repairCarApp;

	public AskPicAdapter(Activity context, ArrayList<String> list)
	{
		this.context = context;
		this.list = list;

		// Needs an Activity so the application object can be reached; it must be a
		// RepairCarApplication.
		this.repairCarApp = (RepairCarApplication) context.getApplication();
	}

	@Override
	public int getCount()
	{
		// The extra cell is the add tile: 3 paths give 4 cells, while 5 or more give exactly the
		// path count and no add tile.
		return list.size() >= 5 ? list.size() : list.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		// Only photo positions have an entry; the add tile's position, list.size(), has none.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh view is inflated on every call because the two layouts differ and convertView is
		// never reused.
		if (position == list.size())
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_pic, null);
		} else
		{

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ask_pic, null);

			ImageView iv_ask_pic = (ImageView) convertView
					.findViewById(R.id.iv_ask_pic);

			File file = new File(list.get(position));
			// Each path is loaded as a local file with Picasso.
			Picasso.with(context).load(file).into(iv_ask_pic);

			ImageButton ib_close = (ImageButton) convertView
					.findViewById(R.id.ib_close);
			ib_close.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The captured position is the index handed back for removal.
					repairCarApp.askActivity.removeSelectedPhoto(position);
				}
			});
		}
		return convertView;
	}
}
