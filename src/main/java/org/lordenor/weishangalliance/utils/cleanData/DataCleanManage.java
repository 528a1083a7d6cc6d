/*
 * Measures and empties the app's internal and external cache directories; both use recursive walks
 * that treat a missing or null directory as empty, and clearing keeps the directories themselves.
 */
package org.lordenor.weishangalliance.utils.cleanData;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManage {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return formatSize(size);
	}

	public static void clearAllCache(Context context) {
		delete(context.getCacheDir());
		delete(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) return 0;
		if (file.isFile()) return file.length();
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) size += sizeOf(child);
		}
		return size;
	}

	/** 删除目录下的内容，目录本身保留 */
	private static void delete(File dir) {
		// A null dir or a plain file has no listing, so recursion stops here and the caller then
		// deletes it.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) return;
		for (File child : children) {
			// Contents go first because a directory is only deleted once it is empty.
			delete(child);
			child.delete();
		}
	}

	static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		// Example: 1023 gives 1023B, and 1536 gives 1.50KB.
		if (size < 1024) return size + "B";
		if (size < 1024 * 1024) return format.format(size / 1024.0) + "KB";
		return format.format(size / 1024.0 / 1024.0) + "MB";
	}
}
