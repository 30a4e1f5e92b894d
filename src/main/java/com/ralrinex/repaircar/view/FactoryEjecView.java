/*
 * Builds the content view for a dialog about one repair factory. It shows the factory's name and,
 * when flagged, a credit badge. It also offers actions to open the factory's website, show its
 * location on a map, call its phone, or close the dialog. The constructors only keep the Context,
 * which getView later uses to inflate the layout, read colors and launch intents. Each getView
 * call inflates a new layout and attaches click listeners that capture the passed strings and
 * dialog.
 */
package com.ralrinex.repaircar.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.BrowserActivity;
import com.ralrinex.repaircar.dialog.BaiduMapDialog;

public class FactoryEjecView extends View {

	/**
	 * Set by every constructor; used to inflate the layout, resolve colors, build the map dialog
	 * and start activities.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Resolved on each getView call: blue marks the name as tappable when a website exists, grey
	 * when it does not.
	 */
	private int text_hui, text_lan;// 灰色,蓝色

	public FactoryEjecView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FactoryEjecView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FactoryEjecView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns a newly inflated layout, not this View itself. mAlertDialog may be null, in which
	 * case the three close targets do nothing.
	 */
	public View getView(Activity activity, String factorytele,
			final String factoryname, final String factoryurl,
			final String latitude, final String longitude, String creditable,
			final AlertDialog mAlertDialog) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.factory_ejec_view, null);
		// Any exception while finding views or reading colors is printed and swallowed, so the
		// layout is still returned, possibly with only some listeners attached.
		try {
			text_hui = context.getResources().getColor(R.color.wuxiangxi);
			text_lan = context.getResources().getColor(R.color.kanxiangxi);

			LinearLayout ll_factoryejec_all = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_all);// 布局
			RelativeLayout rl_factoryejec_view = (RelativeLayout) view
					.findViewById(R.id.rl_factoryejec_view);// 布局
			LinearLayout ll_factoryejec_guanwang = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_guanwang);// 按钮
			LinearLayout ll_factoryejec_gb = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_gb);// 关闭
			LinearLayout ll_factoryejec_tele = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_tele);// 电话
			LinearLayout ll_factoryejec_dw = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_dw);// 定位
			LinearLayout ll_factoryejec_guanbi = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_guanbi);// 关闭
			LinearLayout ll_factoryejec_creditable = (LinearLayout) view
					.findViewById(R.id.ll_factoryejec_creditable);// 诚信服务
			TextView tv_factoryejec_text = (TextView) view
					.findViewById(R.id.tv_factoryejec_text);// 文字

			tv_factoryejec_text.setText(factoryname);
			// Only the exact string "1" shows the badge; null, "0" or any other value hides it.
			if ("1".equals(creditable)) {
				ll_factoryejec_creditable.setVisibility(View.VISIBLE);
			} else {
				ll_factoryejec_creditable.setVisibility(View.GONE);
			}

			// A null or empty URL hides the website button and leaves the name without a click
			// action; otherwise both the button and the name open the page.
			if (factoryurl != null && !"".equals(factoryurl)) {
				// 打开网页
				ll_factoryejec_guanwang.setVisibility(View.VISIBLE);
				tv_factoryejec_text.setTextColor(text_lan);
				ll_factoryejec_guanwang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openWebPage(factoryurl, factorytele);
					}
				});
				tv_factoryejec_text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openWebPage(factoryurl, factorytele);
					}
				});
			} else {
				ll_factoryejec_guanwang.setVisibility(View.GONE);
				tv_factoryejec_text.setTextColor(text_hui);
			}

			ll_factoryejec_dw.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For name "A", phone "1", latitude "30" and longitude "120" this builds
					// {"factoryname":"A","factorytele":"1","latitude":"30", "longitude":"120"} as
					// the map dialog's input.
					String params = "{" + "\"factoryname\":\"" + factoryname
							+ "\"," + "\"factorytele\":\"" + factorytele + "\","
							+ "\"latitude\":\"" + latitude + "\","
							+ " \"longitude\":\"" + longitude + "\"}";
					BaiduMapDialog bmd = new BaiduMapDialog(context, activity,
							params);
					bmd.show();
				}
			});

			ll_factoryejec_tele.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL starts the call directly instead of opening the dialer with the
					// number filled in.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + factorytele));
					context.startActivity(intent);
				}
			});

			// Tapping the outer layout closes the dialog, as do the two close buttons below.
			ll_factoryejec_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guanbiView(mAlertDialog);
				}
			});

			ll_factoryejec_gb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guanbiView(mAlertDialog);
				}
			});
			ll_factoryejec_guanbi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guanbiView(mAlertDialog);
				}
			});

			// 拦截内容区域的点击,避免触发外层关闭
			rl_factoryejec_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/** 关闭对话框 */
	private void guanbiView(AlertDialog mAlertDialog) {
		// The null check lets a caller build this view without a dialog to close.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	/**
	 * Opens BrowserActivity with the URL under "weburl", the phone under "tele" and a fixed title
	 * under "title".
	 */
	private void openWebPage(String factoryurl, String factorytele) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", "详细信息");
		bundle.putString("weburl", factoryurl);
		bundle.putString("tele", factorytele);
		intent.putExtras(bundle);
		intent.setClass(context, BrowserActivity.class);
		context.startActivity(intent);
	}

}
