package cn.sharesdk.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ralrinex.repaircar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成: a QR code of qrSize x qrSize pixels with the logo (2*logoHalfWidth square) in its
 * centre. The code uses the highest error correction, so it still reads under the logo.
 */
public class Qrma {
	/** The sizes SettingActivity keeps for its code: logo 160, code 1600. */
	static final int DEFAULT_HALFWIDTH = 80;
	static final int DEFAULT_SIZE = 1600;
	private static final int FOREGROUND_COLOR = 0xff000000;
	private static final int BACKGROUND_COLOR = 0xffffffff;

	/** The last code made by onSC, null when it could not be made. */
	public Bitmap bitmap_qr;
	private Bitmap logo;
	private int logoHalfWidth;
	private int qrSize;

	public Qrma(Context context) {
		this(context, DEFAULT_HALFWIDTH, DEFAULT_SIZE);
	}

	/** With the app's logo (R.drawable.logomax). */
	public Qrma(Context context, int logoHalfWidth, int qrSize) {
		this(BitmapFactory.decodeResource(context.getResources(), R.drawable.logomax), logoHalfWidth, qrSize);
	}

	Qrma(Bitmap logo, int logoHalfWidth, int qrSize) {
		this.logo = logo;
		this.logoHalfWidth = logoHalfWidth;
		this.qrSize = qrSize;
	}

	/** Makes the code of content and shows it in imageView; empty content makes none. */
	public void onSC(ImageView imageView, String content) {
		try {
			bitmap_qr = createCode(content);
			imageView.setImageBitmap(bitmap_qr);
		} catch (WriterException e) {
			bitmap_qr = null;
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			bitmap_qr = null;
			e.printStackTrace();
		}
	}

	private Bitmap createCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? FOREGROUND_COLOR : BACKGROUND_COLOR;
			}
		}
		if (logo != null && logoHalfWidth > 0) {
			int side = 2 * logoHalfWidth;
			int[] logoPixels = new int[side * side];
			Bitmap.createScaledBitmap(logo, side, side, true).getPixels(logoPixels, 0, side, 0, 0, side, side);
			int left = width / 2 - logoHalfWidth;
			int top = height / 2 - logoHalfWidth;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					int color = logoPixels[y * side + x];
					// transparent parts of the logo leave the code visible
					if ((color >>> 24) != 0) {
						pixels[(top + y) * width + left + x] = color;
					}
				}
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
