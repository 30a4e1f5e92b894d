/*
 * Renders a message thread between the user and the repair side from CommunicationBean items. A
 * message whose type is "0" uses the user layout, and any other type, including null, uses the
 * factory layout. A fresh view is inflated on each call, so recycled views are never reused. Both
 * sides show the touimage avatar, the message text and, when the message carries image URLs, the
 * first one as a thumbnail that opens SecondAllActivity with the full list. With no context the
 * passed view is returned untouched, and binding errors are printed rather than thrown.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ralrinex.repaircar.activity.SecondAllActivity;
import com.ralrinex.repaircar.bean.CommunicationBean;
import com.ralrinex.repaircar.widget.CircleImageView;

import java.util.List;

/**
 * Description: 与专用修车师傅通信的适配器
 */
public class CommunicationAdapte extends BaseAdapter {

	// 上下文对象
	private Context context;
	// 图片加载工具类
	private ImageLoaderSketch ils;
	// 数据集合
	private List<CommunicationBean> cb_list;
	// 用户信息图像
	private String touimage;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 * @param touimage
	 *            用户信息图像
	 * @param ils
	 *            图片加载工具类
	 * @param cb_list
	 *            数据集合
	 */
	public CommunicationAdapte(Context context, String touimage,
			ImageLoaderSketch ils, List<CommunicationBean> cb_list) {
		this.context = context;
		this.touimage = touimage;
		this.ils = ils;
		this.cb_list = cb_list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving 0 rows.
		int count = 0;
		if (cb_list != null) {
			count = cb_list.size();
		}
		return count;

	}

	@Override
	public CommunicationBean getItem(int position) {
		CommunicationBean integerbean = null;
		if (cb_list != null) {
			// A position outside 0 to size-1, or a null list, yields null instead of an exception.
			if (position >= 0 && position < cb_list.size()) {
				integerbean = cb_list.get(position);
			}

		}
		return integerbean;

	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids do not tell messages apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (context != null) {
			try {

				final CommunicationBean commbean = cb_list.get(position);
				// "0".equals keeps a null type from throwing and sends that message to the factory
				// branch.
				if ("0".equals(commbean.getType())) {
					// -----------------------------用户部分----------------------------
					convertView = LayoutInflater.from(context).inflate(
							R.layout.communication_user, null);

					CircleImageView civ_communication_user_image = (CircleImageView) convertView
							.findViewById(R.id.civ_communication_user_image);
					// The avatar is loaded only when touimage is non-empty and a loader was given.
					// On the user side it is appended to the file server prefix, with auto_header
					// passed as the extra drawable.
					if (touimage!=null&&!"".equals(touimage)) {
						if (ils != null) {
							String imageurl="http://wms.repairshop.example/system/fileimage/"+touimage;
							ils.imageLoad(context, civ_communication_user_image,
									imageurl,R.drawable.auto_header);
						}
					}
					
					TextView tv_communication_user_value = (TextView) convertView
							.findViewById(R.id.tv_communication_user_value);
					ImageView iv_communication_user_ttr = (ImageView) convertView
							.findViewById(R.id.iv_communication_user_ttr);

					tv_communication_user_value.setText(commbean.getValue());
					final LinearLayout ll_communication_user_ttr = (LinearLayout) convertView
							.findViewById(R.id.ll_communication_user_ttr);

					// Only the first URL is shown, but a click passes the whole list along with
					// show_init 0 and an empty ordercode.
					if (commbean.getImageurls() != null
							&& commbean.getImageurls().size() > 0) {
						ils.imageLoad(context, iv_communication_user_ttr,
								commbean.getImageurls().get(0));
						ll_communication_user_ttr
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putStringArrayList(
												"imageurl_list",
												commbean.getImageurls());
										bundle.putInt("show_init", 0);
										bundle.putString("ordercode", "");
										intent.putExtras(bundle);
										intent.setClass(context,
												SecondAllActivity.class);
										context.startActivity(intent);
									}
								});
					} else {
						// With no images the thumbnail container is hidden, so no click target is
						// left.
						ll_communication_user_ttr.setVisibility(View.GONE);
					}

				} else {

					// -----------------------------厂家部分----------------------------
					convertView = LayoutInflater.from(context).inflate(
							R.layout.communication_factory, null);

					ImageView iv_communition_factory_image = (ImageView) convertView
							.findViewById(R.id.iv_communition_factory_image);
					if (touimage!=null&&!"".equals(touimage)) {
						if (ils != null) {
							// Here touimage is passed as it is, without the server prefix, with
							// shop_wenda as the extra drawable.
							ils.imageLoad(context, iv_communition_factory_image,
									touimage,R.drawable.shop_wenda);
						}
					}
					TextView tv_communication_factory_value = (TextView) convertView
							.findViewById(R.id.tv_communication_factory_value);
					ImageView iv_communication_factory_ttr = (ImageView) convertView
							.findViewById(R.id.iv_communication_factory_ttr);

					tv_communication_factory_value.setText(commbean.getValue());
					LinearLayout ll_communication_factory_ttr = (LinearLayout) convertView
							.findViewById(R.id.ll_communication_factory_ttr);
					if (commbean.getImageurls() != null
							&& commbean.getImageurls().size() > 0) {
						ils.imageLoad(context, iv_communication_factory_ttr,
								commbean.getImageurls().get(0));
						
						if (commbean.getImageurls() != null
								&& commbean.getImageurls().size() > 0) {
							ll_communication_factory_ttr
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putStringArrayList(
													"imageurl_list",
													commbean.getImageurls());
											bundle.putInt("show_init", 0);
											bundle.putString("ordercode", "");
											intent.putExtras(bundle);
											intent.setClass(context,
													SecondAllActivity.class);
											context.startActivity(intent);
										}
									});
						} else {
							ll_communication_factory_ttr.setVisibility(View.GONE);
						}

					} else {
						// Messages without images hide the factory thumbnail container.
						ll_communication_factory_ttr.setVisibility(View.GONE);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// When context is null this is the convertView passed in, which may itself be null.
		return convertView;
	}

}
