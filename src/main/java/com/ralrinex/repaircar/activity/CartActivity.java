/*
 * Closes itself as soon as it is created, without setting any layout.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 购物车
 */
public class CartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		finish();
	}
}
