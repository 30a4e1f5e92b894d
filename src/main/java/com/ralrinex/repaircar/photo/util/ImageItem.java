package com.ralrinex.repaircar.photo.util;

import android.graphics.Bitmap;

/**
 * A picture picked in the photo picker: its media id and file path; the bitmap is decoded
 * (down-scaled) from the path the first time it is asked for.
 */
public class ImageItem {
	private String imageId;
	private String imagePath;
	private Bitmap bitmap;

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = Bimp.decodeScaled(imagePath);
		}
		return bitmap;
	}
}
