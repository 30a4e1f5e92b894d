package com.ralrinex.repaircar.tool;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存管理: the size of a cache folder and cleaning the app's caches.
 */
public class DataCleanManager {

	/**
	 * Deletes the files in the app's cache folders: the internal one and the external one, where
	 * the images and records are kept and whose size SettingActivity shows.
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}

	/** Bytes of all files in file and its sub-folders. */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/** size (bytes) in KB, MB, GB or TB with two decimals, e.g. "0.00KB", "1.25MB". */
	public static String getFormatSize(double size) {
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value = value / 1024;
			unit++;
		}
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
	}
}
