/*
 * Shows the user's name and withdrawable balance from the launching Intent and lets the user pick
 * one of two account types, then submit an amount and an account. selectType keeps the type field,
 * the two labels' colours and the account hint in step, and onCreate calls it once so the screen
 * starts on type 0. submit checks the input against the balance before handing the request to
 * WithdrawalsAsy; nothing is sent when a check fails.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.WithdrawalsAsy;

/**
 * 提现：extras "usercode"、"username"、"money"（可提现金额）。Amount, account type (0 微信 / 1 支付宝)
 * and account go to WithdrawalsAsy, which closes this screen when the request is accepted.
 */
public class WithdrawalsActivity extends Activity {

	private InitHandleClass ihc = new InitHandleClass();
	private String usercode;
	/**
	 * Balance from the "money" extra, 0 when absent; in that case every positive amount fails the
	 * limit check.
	 */
	private float money;
	/**
	 * Account type sent with the request; only selectType changes it, and only to 0 or 1.
	 */
	private int type = 0;
	private EditText et_withdrawals_money, et_withdrawals_account;
	private TextView tv_withdrawals_wx, tv_withdrawals_zfb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_withdrawals);
		ihc.after(this);

		Bundle b = getIntent().getExtras();
		usercode = b.getString("usercode", "");
		money = b.getFloat("money", 0);
		((TextView) findViewById(R.id.tv_withdrawals_username)).setText(b.getString("username", ""));
		((TextView) findViewById(R.id.tv_withdrawals_money)).setText(money + "元");

		et_withdrawals_money = (EditText) findViewById(R.id.et_withdrawals_money);
		et_withdrawals_account = (EditText) findViewById(R.id.et_withdrawals_account);
		tv_withdrawals_wx = (TextView) findViewById(R.id.tv_withdrawals_wx);
		tv_withdrawals_zfb = (TextView) findViewById(R.id.tv_withdrawals_zfb);
		selectType(0);

		findViewById(R.id.ll_withdrawals_wx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(0);
			}
		});
		findViewById(R.id.ll_withdrawals_zfb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(1);
			}
		});
		findViewById(R.id.ll_withdrawals_tx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void selectType(int t) {
		type = t;
		tv_withdrawals_wx.setTextColor(getResources().getColor(t == 0 ? R.color.blue : R.color.grey_text));
		tv_withdrawals_zfb.setTextColor(getResources().getColor(t == 1 ? R.color.blue : R.color.grey_text));
		et_withdrawals_account.setHint(t == 0 ? "请输入微信账号" : "请输入支付宝账号");
	}

	private void submit() {
		// An empty or non-numeric field leaves amount at 0 and so produces the "enter an amount"
		// message; e.g. "abc" gives 0 and "12.5" gives 12.5.
		float amount = 0;
		try {
			amount = Float.parseFloat(et_withdrawals_money.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		String account = et_withdrawals_account.getText().toString().trim();
		// Checks run in order and only the first failure is shown: amount, then amount against
		// balance (50 with a balance of 30 fails), then account.
		if (amount <= 0) {
			Toast.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
		} else if (amount > money) {
			Toast.makeText(this, "提现金额不能超过可提现金额！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(account)) {
			Toast.makeText(this, "请输入提现账号！", Toast.LENGTH_SHORT).show();
		} else {
			new WithdrawalsAsy(this, usercode, amount, type, account, this).execute();
		}
	}

	public void gotoBack(View v) {
		finish();
	}
}
