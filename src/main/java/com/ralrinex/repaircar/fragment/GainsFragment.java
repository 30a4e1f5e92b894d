/*
 * Wires five rows of the gains layout to their pages: setOpen binds each row id to an activity
 * class, and every tap goes through openPage. openPage reads the stored usercode; when one is
 * present it opens the page at once, otherwise it stores the page, and for the trading page its
 * extra key and value, in the application object and opens login.
 */
package com.ralrinex.repaircar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.GainsMsgActivity;
import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.activity.MyTeamActivity;
import com.ralrinex.repaircar.activity.ScoreListActivity;
import com.ralrinex.repaircar.activity.TradingHistoryActivity;
import com.ralrinex.repaircar.activity.WalletActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

/**
 * 收益页（底部 Gains 标签）：钱包、交易记录、收益信息、我的团队、积分。
 * Like MainActivity.showWo: without a usercode the target page is recorded in jump_class and
 * login opens it afterwards (LoginTZ.wdl_jump).
 */
public class GainsFragment extends Fragment {

	public static String Key = "GainsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gains, container, false);
		setOpen(view, R.id.ll_gains_wallet, WalletActivity.class);
		setOpen(view, R.id.ll_gains_trading, TradingHistoryActivity.class);
		setOpen(view, R.id.ll_gains_msg, GainsMsgActivity.class);
		setOpen(view, R.id.ll_gains_team, MyTeamActivity.class);
		setOpen(view, R.id.ll_gains_score, ScoreListActivity.class);
		return view;
	}

	/**
	 * page is final so the listener made here can capture it; each row gets its own listener bound
	 * to its own class.
	 */
	private void setOpen(View view, int id, final Class<?> page) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage(page);
			}
		});
	}

	private void openPage(Class<?> page) {
		// An empty usercode, including the "" default when none was ever stored, counts as logged
		// out.
		String usercode = SharedPreferencesHelper.getString(getActivity(), "usercode", "");
		// Compared by identity, which holds because each Class object is unique; only the trading
		// page needs an extra.
		boolean trading = page == TradingHistoryActivity.class;
		if (!"".equals(usercode)) {
			Intent intent = new Intent(getActivity(), page);
			if (trading) {
				// TradingHistoryActivity needs this extra (its other value is "NotPaid").
				intent.putExtra("methodlidt", "TradingHistory");
			}
			startActivity(intent);
		} else {
			RepairCarApplication.getInstance().jump_class = page;
			if (trading) {
				// Mirrors the extra put in the logged-in branch, so the page opened after login
				// receives the same methodlidt value.
				RepairCarApplication.getInstance().srl_key = "methodlidt";
				RepairCarApplication.getInstance().srl_value = "TradingHistory";
			}
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
}
