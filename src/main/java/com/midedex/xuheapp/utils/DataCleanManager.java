/*
 * Measures and clears the app's internal cache directory, and the external one when external
 * storage is mounted. `getFolderSize` walks directories recursively and sums file lengths.
 * `getFormatSize` turns the byte total into text. `deleteContents` removes everything inside each
 * cache directory but keeps the directory itself.
 */
package com.midedex.xuheapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除（内部缓存目录与外部缓存目录）
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		// A null directory, or a plain file whose `listFiles` is null, stops the recursion.
		// Children are emptied before being deleted, because a directory only deletes once it is
		// empty.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			// `listFiles` is null for a plain file, so its length is counted. A directory's own
			// entry size is not added, only the lengths of files under it.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/** 字节数格式化：小于1KB为"NB"，否则保留两位小数的KB、MB或GB */
	private static String getFormatSize(double size) {
		// For 500 bytes the result is "500B". For 1536 bytes it is 1536/1024 = 1.5, giving
		// "1.50KB". Division stops at GB, so 2048 GB stays "2048.00GB".
		if (size < 1024) {
			return (long) size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		int i = 0;
		size = size / 1024;
		while (size >= 1024 && i < units.length - 1) {
			size = size / 1024;
			i++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
