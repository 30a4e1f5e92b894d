package cn.sharesdk.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码生成 with a logo of the caller's; the code itself is made by Qrma. Also saves bitmaps as
 * JPEG files for upload.
 */
public class QRcodeGeneration {
	private Qrma qrma;

	public QRcodeGeneration(Bitmap logo, Context context) {
		qrma = new Qrma(logo, Qrma.DEFAULT_HALFWIDTH, Qrma.DEFAULT_SIZE);
	}

	public void onSC(ImageView imageView, String content) {
		qrma.onSC(imageView, content);
	}

	/** bitmap as JPEG in repairfactory/image/fileName on the external storage; null on failure. */
	public static File writeBitmapFile(Bitmap bitmap, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "repairfactory/image");
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
