/*
 * A shared helper queries MediaStore for external images, newest modified first. It builds one
 * ImageBucket per bucket name and indexes each file by its MediaStore id. Queries run on a new
 * thread and post the bucket list to the caller's Handler, and the list is cached until a refresh
 * is requested. init must run first, because query uses the stored application context.
 */
package org.lordenor.weishangalliance.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import org.lordenor.weishangalliance.bean.ImageBucket;
import org.lordenor.weishangalliance.bean.MediaFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：从媒体库读出图片，按所在相册（bucket）分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	/**
	 * The id-to-file index, rebuilt by each query and guarded by the helper's lock, like buckets.
	 */
	private final Map<String, MediaFile> files = new HashMap<String, MediaFile>();
	private Context context;
	private List<ImageBucket> buckets;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 在后台查询，结果（List<ImageBucket>）作为 msg.obj 发给 handler */
	public void getImagesBucketList(final boolean refresh, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				List<ImageBucket> result;
				synchronized (AlbumHelper.this) {
					// The first call, or refresh=true, runs the query; later calls reuse the
					// cached list, so new photos appear only after a refresh.
					if (refresh || buckets == null) {
						buckets = query();
					}
					result = buckets;
				}
				// Sent from the worker thread; the handler's looper decides which thread handles
				// it.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public synchronized MediaFile getMediaFileFromId(String id) {
		return files.get(id);
	}

	private List<ImageBucket> query() {
		files.clear();
		// LinkedHashMap keeps buckets in first-seen order, so the bucket holding the newest image
		// comes first.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE };
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor yields an empty list.
		if (c != null) {
			while (c.moveToNext()) {
				// Columns are read by position, matching the projection: 0 id, 1 path, 2 bucket
				// name, 3 size.
				String id = c.getString(0);
				String path = c.getString(1);
				// The full path doubles as the thumbnail path, and every item starts as an
				// unselected photo.
				MediaFile file = new MediaFile(path, c.getInt(3), true, false, path, id);
				files.put(id, file);
				ImageBucket bucket = byName.get(c.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = c.getString(2);
					bucket.imageList = new ArrayList<MediaFile>();
					byName.put(bucket.bucketName, bucket);
				}
				bucket.imageList.add(file);
				// count grows in step with imageList, so both give the bucket's size.
				bucket.count++;
			}
			c.close();
		}
		return new ArrayList<ImageBucket>(byName.values());
	}
}
