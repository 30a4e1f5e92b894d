/*
 * Fills a list of the user's cars, one row per CarBean in the list shared with the caller, showing
 * brand, type, style, frame number, plate and a brand logo fetched from the file server. The row's
 * columns and its delete icon are sized from the screen width passed in. What a tap on the middle
 * column does depends on guitype: it either asks the server to make the car the default or hands
 * the car back to the activity. The edit icon opens EditCarActivity for a result, and the delete
 * icon asks for confirmation in a dialog before running the delete task.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.CarInfoActivity;
import com.ralrinex.repaircar.activity.EditCarActivity;
import com.ralrinex.repaircar.asynctask.UserCarDefaultAsy;
import com.ralrinex.repaircar.asynctask.UserCarDeleteAsy;
import com.ralrinex.repaircar.bean.CarBean;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
	private Context context;
	private List<CarBean> cb_list;
	private ViewHolder vwh;
	private CarInfoActivity carinfoactivity;
	// 图片加载工具类
	private ImageLoaderSketch ils;
	// 屏幕宽度
	private int screenWidth = 0;
	/**
	 * Chooses what a tap on the middle column does: 0 sets the default car, and any other value
	 * returns the tapped car to the caller.
	 */
	private int guitype;

	public CarInfoAdapter(CarInfoActivity context, List<CarBean> cb_list,
			CarInfoActivity carinfoactivity, int screenWidth, int guitype) {
		this.context = context;
		this.cb_list = cb_list;
		this.carinfoactivity = carinfoactivity;
		this.screenWidth = screenWidth;
		this.guitype = guitype;
	}

	@Override
	public int getCount() {

		return cb_list.size();
	}

	@Override
	public Object getItem(int position) {

		return cb_list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only a missing row is inflated. Every child below
		// is looked up and rebound either way.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_carinfo, null);
		}

		// A new holder is made and stored as the tag on each call, so the shared vwh field only
		// points at the last row bound. The click listeners therefore rely on the final locals
		// carb and position instead.
		vwh = new ViewHolder();

		// 图片加载
		ils = new ImageLoaderSketch();

		LinearLayout ll_edit_lrft = (LinearLayout) convertView
				.findViewById(R.id.ll_edit_lrft);
		// The three columns take 2/12, 8/12 and the rest of the width. For 1080 px that is 180,
		// 720 and 1080 - 900 = 180.
		ll_edit_lrft.getLayoutParams().width = (screenWidth * 2) / 12;

		LinearLayout ll_edit_center = (LinearLayout) convertView
				.findViewById(R.id.ll_edit_center);
		ll_edit_center.getLayoutParams().width = (screenWidth * 8) / 12;

		LinearLayout ll_edit_right = (LinearLayout) convertView
				.findViewById(R.id.ll_edit_right);
		ll_edit_right.getLayoutParams().width = screenWidth
				- ((screenWidth * 10) / 12);

		vwh.tv_car_brand = (TextView) convertView
				.findViewById(R.id.tv_car_brand);
		vwh.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
		vwh.tv_car_style = (TextView) convertView
				.findViewById(R.id.tv_car_style);

		vwh.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
		vwh.tv_car_chejia = (TextView) convertView
				.findViewById(R.id.tv_car_chejia);

		vwh.tv_car_cph = (TextView) convertView.findViewById(R.id.tv_car_cph);
		vwh.iv_car_logo = (ImageView) convertView
				.findViewById(R.id.iv_car_logo);

		vwh.btn_edit_info = (ImageView) convertView
				.findViewById(R.id.btn_edit_info);
		vwh.btn_edit_delete = (ImageView) convertView
				.findViewById(R.id.btn_edit_delete);

		// The delete icon is a square one eighteenth of the width, which is 60 px on a 1080 px
		// screen.
		vwh.btn_edit_delete.getLayoutParams().width = screenWidth / 18;
		vwh.btn_edit_delete.getLayoutParams().height = screenWidth / 18;

		convertView.setTag(vwh);

		final CarBean carb = cb_list.get(position);
		// The default label is hidden on every row, whatever the car's IsMo value.
		vwh.tv_default.setVisibility(View.GONE);
		vwh.tv_car_brand.setText(carb.getCarbrand().getBrandname());
		vwh.tv_car_type.setText(carb.getCartype().getTypename());
		vwh.tv_car_style.setText(carb.getCarstyle().getStylename());
		vwh.tv_car_chejia.setText("车架号：" + carb.getCarjia());
		vwh.tv_car_cph.setText(carb.getIcensenum());
		// The logo address is a fixed server prefix followed by the brand's image path.
		String carimageurl = "http://wms.repairshop.example/system/fileimage/"
				+ carb.getCarbrand().getImageurl();
		Log.i("yjtc", "==CarInfoAdapter====carimageurl:" + carimageurl
				+ "==guitype:" + guitype);
		ils.imageLoad(context, vwh.iv_car_logo, carimageurl);
		
		ll_edit_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (guitype == 0) {
					// Only a car whose IsMo is 0 starts UserCarDefaultAsy with its id. For any
					// other value the tap is just logged.
					if (carb.getIsMo() == 0) {

						UserCarDefaultAsy acdfa = new UserCarDefaultAsy(
								context, carb.getCarid(), carinfoactivity);
						acdfa.execute();
					} else {
						Log.i("yjtc", "==CarInfoAdapter====onClick==IsMo:"
								+ carb.getIsMo() + "==Carid:" + carb.getCarid()
								+ "==guitype:" + guitype);
					}
				} else {

					// The chosen car is stored in the application singleton before gotoBack(null)
					// runs. The activity call is skipped when no activity was given.
					RepairCarApplication.getInstance().carbean = carb;
					if (carinfoactivity != null) {
						carinfoactivity.gotoBack(null);
					}

				}

			}
		});

		vwh.btn_edit_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, EditCarActivity.class);
				Bundle bundle = new Bundle();

				// The bean is read again from the list at tap time, so the extras come from
				// whatever sits at this index when the icon is clicked. Displacement travels under
				// the key editcar and transmission under gear.
				bundle.putString("carid", cb_list.get(position).getCarid());
				bundle.putString("cartype", cb_list.get(position).getCartype()
						.getId());
				bundle.putString("carstyle", cb_list.get(position)
						.getCarstyle().getId());
				bundle.putString("carbrand", cb_list.get(position)
						.getCarbrand().getId());
				bundle.putString("editcar", cb_list.get(position)
						.getDisplacement());
				bundle.putString("gear", cb_list.get(position).getTransmission());
				intent.putExtras(bundle);
				// Request code 13 must be matched in the activity's onActivityResult to receive
				// this result.
				carinfoactivity.startActivityForResult(intent, 13);

			}
		});

		vwh.btn_edit_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("是否删除汽车【" + carb.getIcensenum() + "】？");
				builder.setTitle("请确认");

				// Only the confirm button starts UserCarDeleteAsy with the car id. Cancel has an
				// empty handler, so the dialog just closes.
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								UserCarDeleteAsy acda = new UserCarDeleteAsy(
										context, carb.getCarid(),
										carinfoactivity);
								acda.execute();

							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();

			}
		});

		return convertView;
	}

	// viewholder
	private class ViewHolder {
		public TextView tv_default, tv_car_brand, tv_car_type, tv_car_style,
				tv_car_chejia, tv_car_cph;
		public ImageView btn_edit_delete, btn_edit_info;
		public String carid;
		public ImageView iv_car_logo;

	}

}
