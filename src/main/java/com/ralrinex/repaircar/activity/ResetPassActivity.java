/*
 * Shows a new-password field and a confirm field, each paired with an ImageButton that is visible
 * only while its field holds text and empties that field when tapped. The afterTextChanged
 * watchers keep each button's visibility in step with every edit, including those made by the
 * clear methods.
 */
package com.ralrinex.repaircar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrinex.repaircar.R;

/**
 * 修改密码
 */
public class ResetPassActivity extends BaseActivity {
	private EditText etNewPassword, etConfirmPassword;
	private ImageButton btnCleanNewPassword, btnCleanConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
		btnCleanNewPassword = (ImageButton) findViewById(R.id.clear_new_password);
		btnCleanConfirmPassword = (ImageButton) findViewById(R.id.clear_confirm_password);
		
		etNewPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field itself rather than s; any non-empty text, even one space, shows
				// the clear button.
				String str = etNewPassword.getText().toString();
				if (str.length() > 0) {
					btnCleanNewPassword.setVisibility(View.VISIBLE);
				} else {
					// GONE also removes the button's layout space, unlike INVISIBLE.
					btnCleanNewPassword.setVisibility(View.GONE);
				}
			}
		});
		etConfirmPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = etConfirmPassword.getText().toString();
				if (str.length() > 0) {
					btnCleanConfirmPassword.setVisibility(View.VISIBLE);
				} else {
					btnCleanConfirmPassword.setVisibility(View.GONE);
				}
			}
		});
	}

	public void cleanNewPassword(View view) {
		// Setting empty text fires the watcher with length 0, which hides this button.
		etNewPassword.setText("");
	}

	public void cleanConfirmPassword(View view) {
		// Same as cleanNewPassword: the confirm watcher then hides its own button.
		etConfirmPassword.setText("");
	}

	public void doResetPass(View view) {

	}
}
