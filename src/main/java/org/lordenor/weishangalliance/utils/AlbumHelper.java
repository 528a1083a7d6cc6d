package org.lordenor.weishangalliance.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import core.chat.utils.PathUtil;

import org.lordenor.weishangalliance.bean.ImageBucket;
import org.lordenor.weishangalliance.bean.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 相册：扫描相机（DCIM）、图片（Pictures）和本应用拍照的目录，每个含图片的文件夹是一个相册
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private final Map<String, MediaFile> files = new HashMap<String, MediaFile>();
	private List<ImageBucket> buckets;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
	}

	/** 在后台扫描，结果（List<ImageBucket>）作为 msg.obj 发给 handler */
	public void getImagesBucketList(final boolean refresh, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				List<ImageBucket> result;
				synchronized (AlbumHelper.this) {
					if (refresh || buckets == null) {
						buckets = scan();
					}
					result = buckets;
				}
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public synchronized MediaFile getMediaFileFromId(String id) {
		return files.get(id);
	}

	private List<ImageBucket> scan() {
		files.clear();
		List<ImageBucket> list = new ArrayList<ImageBucket>();
		scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list);
		scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list);
		scanDir(PathUtil.getInstance().getImagePath(), list);
		return list;
	}

	private void scanDir(File dir, List<ImageBucket> list) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) return;
		ImageBucket bucket = new ImageBucket();
		bucket.bucketName = dir.getName();
		bucket.imageList = new ArrayList<MediaFile>();
		for (File child : children) {
			if (child.isDirectory()) {
				scanDir(child, list);
			} else if (isImage(child.getName())) {
				String id = "i" + files.size();
				MediaFile file = new MediaFile(child.getAbsolutePath(), (int) child.length(), true, false,
						child.getAbsolutePath(), id);
				files.put(id, file);
				bucket.imageList.add(file);
			}
		}
		if (!bucket.imageList.isEmpty()) {
			bucket.count = bucket.imageList.size();
			list.add(bucket);
		}
	}

	private static boolean isImage(String name) {
		String lower = name.toLowerCase(Locale.US);
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
