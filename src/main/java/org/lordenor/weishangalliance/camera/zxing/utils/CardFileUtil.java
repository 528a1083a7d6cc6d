/*
 * Keeps photos as JPEG files in a private "card" folder under the app's files directory. Card
 * photos are named card_<type>.jpeg, so saving a type overwrites the earlier photo of that type,
 * and deleteAllCardTypeBitmap removes types 0 to 2. One lazily created instance holds the folder.
 */
package org.lordenor.weishangalliance.camera.zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件照（0 正面，1 反面，2 手持）和待上传图片的本地文件
 */
public class CardFileUtil {
	private static CardFileUtil instance;
	private final File dir;

	private CardFileUtil(Context context) {
		// Uses the application context, so the singleton holds no Activity.
		dir = new File(context.getApplicationContext().getFilesDir(), "card");
		dir.mkdirs();
	}

	public static CardFileUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CardFileUtil(context);
		}
		return instance;
	}

	public String getPathByType(int type) {
		// For example, type 1 resolves to <filesDir>/card/card_1.jpeg.
		return getPathByName("card_" + type + ".jpeg");
	}

	public String getPathByName(String fileName) {
		return new File(dir, fileName).getAbsolutePath();
	}

	public void saveBitmap(String fileName, Bitmap bitmap) throws IOException {
		// Recreates the folder in case it was removed after construction.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(getPathByName(fileName));
		try {
			// JPEG at quality 90. The finally block closes the stream even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	public void saveBitmapByType(int type, Bitmap bitmap) throws IOException {
		saveBitmap("card_" + type + ".jpeg", bitmap);
	}

	public void deleteBitmap(String path) {
		if (path != null) {
			// The boolean result of delete is ignored, so a missing file is simply a no-op.
			new File(path).delete();
		}
	}

	public void deleteAllCardTypeBitmap() {
		// Covers types 0, 1 and 2 only; files for other types stay.
		for (int type = 0; type < 3; type++) {
			deleteBitmap(getPathByType(type));
		}
	}

	/** 文件不存在时返回 null */
	public static Bitmap decodeBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
