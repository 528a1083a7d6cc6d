/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits a KB limit, then decodes it back;
 * one shared instance.
 */
package org.lordenor.weishangalliance.utils.compressbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 把图片压到指定大小（KB）以内
 */
public class CompressBitmap {
	private static final CompressBitmap instance = new CompressBitmap();

	public static CompressBitmap getInstance() {
		return instance;
	}

	public Bitmap compressBitmapToSize(Bitmap bitmap, float maxKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10, down to 10: if maxKB is 50 and the sizes are 80, 60 and 45 KB at
		// 100, 90 and 80, it stops at 80.
		while (out.size() / 1024f > maxKB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 字节数 */
	public int getBitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getByteCount();
	}
}
