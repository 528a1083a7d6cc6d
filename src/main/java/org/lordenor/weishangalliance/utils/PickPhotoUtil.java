/*
 * Launches the system camera with the target path as output, remembers that path in the shared
 * instance, and after the result asks the media scanner to index that file.
 */
package org.lordenor.weishangalliance.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 用系统相机拍照（请求码 201），照片写到给定路径
 */
public class PickPhotoUtil {
	public static final int TAKE_PHOTO = 201;
	private static final PickPhotoUtil instance = new PickPhotoUtil();
	private String photoPath;

	public static PickPhotoUtil getInstance() {
		return instance;
	}

	public void takePhoto(Activity activity, String name, String path) {
		// Remembered so takeResult can find the file; a second takePhoto before the result
		// replaces it.
		photoPath = path;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra("imageUrl", path);
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	/** 拍好的照片加入媒体库 */
	public void takeResult(Activity activity, Intent data, File file) {
		// Uses only the path stored by takePhoto, and does nothing if takePhoto never ran on this
		// instance.
		if (photoPath != null) {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photoPath))));
		}
	}
}
