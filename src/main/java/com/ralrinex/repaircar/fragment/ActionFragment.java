/*
 * Shows a fixed page with no logic or state: onCreateView only inflates fragment_action into the
 * container without attaching it, leaving that to the fragment manager.
 */
package com.ralrinex.repaircar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinex.repaircar.R;

/**
 * 活动页：InitSystem 注册在 FragmentMap 中，但 MainActivity 不显示它（showAction 显示
 * ActionnWebTypeFragment）。
 */
public class ActionFragment extends Fragment {

	public static String Key = "ActionFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_action, container, false);
	}
}
