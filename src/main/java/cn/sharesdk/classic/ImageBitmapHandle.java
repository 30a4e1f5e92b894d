package cn.sharesdk.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理: drawable resources as bitmaps of a given size (the map marker icons).
 */
public class ImageBitmapHandle {

	/** The drawable resource drawableId decoded and scaled to width x height. */
	public static Bitmap resizeImage3(int drawableId, int width, int height, Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
