/*
 * Wires three rows of the life layout: nearby shops, car wash and the activity tab. The first two
 * read the usercode from shared preferences and the last fix from the application object; a
 * position of exactly 0,0 counts as not located and shows a toast. Logged-out taps open login,
 * with the shops page and its JSON parameters queued in the application for afterwards, while the
 * wash queues no target. The wash page is started for a result, and its answer switches the main
 * activity to the rescue tab.
 */
package com.ralrinex.repaircar.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.AddCarActivity;
import com.ralrinex.repaircar.activity.CarWashActivity;
import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.SelectRepairShopActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

/**
 * 周边服务页：附近修理厂（SelectRepairShopActivity）、一键洗车（CarWashActivity）、优惠活动
 * （商城标签），与 RescueFragment 的按钮一样需要登录（洗车还需要已添加爱车）。位置取自
 * RepairCarApplication 的定位结果。
 */
public class LifeFragment extends Fragment {

	public static String Key = "LifeFragment";

	/**
	 * Request code for the wash page; onActivityResult matches it to tell this request from any
	 * other.
	 */
	private static final int XICHE = 0x65;
	/**
	 * An instance is needed for getCarBeanList, while getString is called statically.
	 */
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_life, container, false);
		view.findViewById(R.id.ll_life_factory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nearbyFactory();
			}
		});
		view.findViewById(R.id.ll_life_xiche).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carWash();
			}
		});
		view.findViewById(R.id.ll_life_huodong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showAction(v);
			}
		});
		return view;
	}

	private boolean located() {
		RepairCarApplication app = RepairCarApplication.getInstance();
		// Both coordinates zero is read as no fix yet, so a true position of exactly 0,0 is
		// refused as well.
		if (app.j_latitude == 0.0 && app.j_longitude == 0.0) {
			Toast.makeText(getActivity(), "正在获取位置，请稍后点击！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 附近修理厂：与 RescueFragment 的 btn_qrcode 相同的 sr_value。 */
	private void nearbyFactory() {
		// Location is checked before login, so a logged-out user without a fix sees the toast and
		// never reaches login.
		if (!located()) {
			return;
		}
		RepairCarApplication app = RepairCarApplication.getInstance();
		// Latitude 31.2 and longitude 121.5 give
		// {"fgs":"0","latitude":"31.2","longitude":"121.5"}; the doubles are written in Java's
		// default string form and quoted as strings.
		String sr_value = "{\"fgs\":\"0\",\"latitude\":\"" + app.j_latitude
				+ "\",\"longitude\":\"" + app.j_longitude + "\"}";
		String usercode = SharedPreferencesHelper.getString(getActivity(), "usercode", "");
		if ("".equals(usercode)) {
			// Only sr_value is queued here; the type extra of the logged-in branch has no queued
			// counterpart.
			app.jump_class = SelectRepairShopActivity.class;
			app.srl_key = "sr_value";
			app.srl_value = sr_value;
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			Intent intent = new Intent(getActivity(), SelectRepairShopActivity.class);
			intent.putExtra("sr_value", sr_value);
			intent.putExtra("type", 0);
			startActivity(intent);
		}
	}

	/** 一键洗车：与 RescueFragment 的 ib_nearby_xiche 相同，未添加爱车时先提示添加。 */
	private void carWash() {
		String usercode = SharedPreferencesHelper.getString(getActivity(), "usercode", "");
		if ("".equals(usercode)) {
			// Cleared so a target queued by an earlier tap is not opened after this login.
			RepairCarApplication.getInstance().jump_class = null;
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else if (sph.getCarBeanList(getActivity()).size() == 0) {
			// 否 has a null listener, so it only closes the dialog.
			new AlertDialog.Builder(getActivity()).setTitle("您好！您还未加入您的爱车！")
					.setMessage("添加上您的爱车，才能叫单！是否加入？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), AddCarActivity.class);
							intent.putExtra("guitype", 0);
							startActivity(intent);
						}
					}).setNegativeButton("否", null).show();
		} else if (located()) {
			RepairCarApplication app = RepairCarApplication.getInstance();
			Intent intent = new Intent(getActivity(), CarWashActivity.class);
			// Passed as doubles, so the wash page reads them with getDoubleExtra.
			intent.putExtra("latitude", app.j_latitude);
			intent.putExtra("longitude", app.j_longitude);
			// Started from the fragment, so the answer comes back to this fragment's
			// onActivityResult with XICHE.
			startActivityForResult(intent, XICHE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CarWashActivity answers 23 once the wash is requested; its status panel is on the
		// rescue tab, which reloads it when shown.
		if (requestCode == XICHE && resultCode == RescueFragment.Reture_CryForHelp) {
			((MainActivity) getActivity()).showRescute(null);
		}
	}
}
