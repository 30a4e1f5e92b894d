/*
 * Offers the update in a dialog and, on yes, shows a progress dialog and starts a background
 * thread that streams apkUrl into repaircar.apk in the external cache folder. The thread touches
 * no views: it posts DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_FAIL to the handler, which moves the
 * bar, starts the installer or shows a toast and calls goOn. The cancelled flag is shared by the
 * cancel button on the UI thread and the download loop.
 */
package com.ralrinex.repaircar.tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralrinex.repaircar.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新: asks to update, downloads the APK from apkUrl with a progress dialog and hands it to
 * the package installer. When the user says later, cancels, or the download fails, the splash's
 * isUpgrade becomes 1 and the app goes on to the main page.
 */
public class UpdateManager {
	/**
	 * Values of Message.what for the handler; a DOWNLOAD message carries the percent in arg1.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private Context context;
	private String apkUrl;
	private SplashActivity splash;
	private ProgressDialog progressDialog;
	private File apkFile;
	/**
	 * Written on the UI thread and read by the download thread between reads, hence volatile. Once
	 * it is set, neither the finish nor the fail message is sent, because the cancel button has
	 * already called goOn.
	 */
	private volatile boolean cancelled = false;

	/**
	 * A Handler built without a Looper binds to the thread that creates it, so UpdateManager must
	 * be constructed on the UI thread for these dialog calls to be legal.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// arg1 runs from 0 to 100, matching setMax(100).
				progressDialog.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				progressDialog.dismiss();
				// apkFile was set by the download thread before it sent this message.
				installApk();
				break;
			case DOWNLOAD_FAIL:
				progressDialog.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				goOn();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl, SplashActivity splash) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.splash = splash;
	}

	public void checkUpdate() {
		new AlertDialog.Builder(context)
				.setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goOn();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						goOn();
					}
				}).show();
	}

	/** Lets the splash enter the main page. */
	private void goOn() {
		splash.isUpgrade = 1;
	}

	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在更新");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		// Back cannot dismiss the dialog, so the cancel button is the only way out, and it also
		// stops the loop and lets the splash go on.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelled = true;
				dialog.dismiss();
				goOn();
			}
		});
		progressDialog.show();
		// The network work runs off the UI thread and reports back only through the handler.
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	/** Runs off the UI thread; reports progress, the end or the failure to the handler. */
	private void download() {
		try {
			// The name is fixed, so each download overwrites the previous file.
			apkFile = new File(context.getExternalCacheDir(), "repaircar.apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.connect();
			// This is -1 when the server sends no length; then no progress is posted and the bar
			// stays at 0.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buf = new byte[8192];
				int count = 0;
				int n;
				// read returns -1 at the end of the stream. A cancel stops the loop early and
				// leaves a partial file.
				while (!cancelled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					count += n;
					if (length > 0) {
						// The product is taken in long so it cannot overflow an int on large
						// files: 4096 bytes read of 8192 gives 50.
						handler.obtainMessage(DOWNLOAD, (int) (count * 100L / length), 0).sendToTarget();
					}
				}
			} finally {
				// The streams close even when a read or write throws; the exception then reaches
				// the outer catch.
				out.close();
				in.close();
				conn.disconnect();
			}
			if (!cancelled) {
				handler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!cancelled) {
				handler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
