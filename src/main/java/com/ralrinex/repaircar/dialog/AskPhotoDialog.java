package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrinex.repaircar.R;

/**
 * 拍照 / 从相册选择 / 取消。The layout is inflated with the AskActivity as context, so its
 * android:onClick names (cameraPhoto, doSelectPhoto, doClose) run on AskActivity, which also
 * dismisses the dialog.
 */
public class AskPhotoDialog extends Dialog {

	@SuppressLint("InflateParams")
	public AskPhotoDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_ask_photo, null);
		setContentView(v);
	}
}
