/*
 * Hands out the directory for taken pictures, preferring app-specific external storage and falling
 * back to an images folder in internal storage.
 */
package core.chat.utils;

import android.os.Environment;

import org.lordenor.weishangalliance.application.BaseApplication;

import java.io.File;

/**
 * 应用文件目录
 */
public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	/** 拍照图片目录 */
	public File getImagePath() {
		File dir = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable.
		if (dir == null) {
			dir = new File(BaseApplication.application.getFilesDir(), "images");
		}
		dir.mkdirs();
		return dir;
	}
}
