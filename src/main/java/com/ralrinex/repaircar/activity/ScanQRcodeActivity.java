/*
 * Opens the camera while the screen is resumed, shows its preview on the layout's SurfaceView and
 * runs each preview frame through decode until one yields QR text. The camera and the surface can
 * become ready in either order. onResume opens the camera and surfaceCreated stores the holder;
 * whichever comes second starts the preview with the display attached. The decoded flag stops
 * further frames once a result is set, and onPause releases the camera so the next resume can open
 * it again.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrinex.repaircar.R;

/**
 * 扫描二维码：相机预览帧（NV21）交给 zxing 解码，成功后以结果码 2 返回 extra "result"。
 * Leaving without a code still returns an Intent with "result" = "" (RESULT_CANCELED), because
 * RegisterDSanFActivity reads the extra whatever the result code.
 */
public class ScanQRcodeActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private InitHandleClass ihc = new InitHandleClass();
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set on the first successful decode, so frames still queued before finish() takes effect are
	 * ignored and setResult and finish run only once.
	 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_scan_qrcode);
		ihc.after(this);

		Intent none = new Intent();
		none.putExtra("result", "");
		setResult(RESULT_CANCELED, none);

		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() throws RuntimeException when the camera is busy or access is denied, and
		// returns null when the device has no back-facing camera; both cases end in the toast, and
		// the screen stays open without a preview.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// The callback is registered before the preview starts so the first frame already reaches
		// onPreviewFrame.
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopPreview and release so no frame arrives for a
			// released camera, and camera is nulled so surfaceCreated will not start a preview on
			// it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			// Before the surface exists the preview starts without a display; surfaceCreated later
			// calls this again with the holder.
			if (holder != null) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (Exception e) {
			Log.i("yjtc", "==ScanQRcodeActivity==preview error:" + e.toString());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		// Cleared so a later startPreview from onResume does not attach a destroyed surface.
		holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded || data == null || cam == null) {
			return;
		}
		// The frame size is needed so decode can find where the luminance plane ends in the
		// buffer.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			decoded = true;
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(2, intent); // the callers accept result code 2
			finish();
		}
	}

	/**
	 * Decodes a QR code from one preview frame (NV21: the first width*height bytes are the
	 * luminance). Returns the text, or null when the frame holds no readable code.
	 */
	public String decode(byte[] yuv, int width, int height) {
		try {
			// The crop covers the whole frame (left 0, top 0, full width and height), and false
			// means no mirroring; e.g. a 640x480 frame uses its first 307200 bytes as luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0,
					width, height, false);
			// When no code is found, QRCodeReader throws NotFoundException, ChecksumException or
			// FormatException; the catch turns these into null so the next frame is tried.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	public void gotoBack(View v) {
		finish();
	}
}
