/*
 * Small helpers: date string formatting, saving a bitmap as JPEG into internal storage, and a
 * per-view cache of child lookups for list rows.
 */
package core.chat.utils;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import org.lordenor.weishangalliance.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XQUtils {

	/** 把秒数（或"yyyy-MM-dd HH:mm:ss"）按 pattern 格式化；不能解析时返回 null */
	public static String formatDate(String time, String pattern) {
		if (time == null || time.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			// A plain number is read as Unix seconds, for example "1500000000" times 1000 for the
			// Date; anything else falls through to the fixed-pattern parse.
			long seconds = Long.parseLong(time.trim());
			return out.format(new Date(seconds * 1000));
		} catch (NumberFormatException e) {
			try {
				return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
			} catch (java.text.ParseException e2) {
				return null;
			}
		}
	}

	/** 保存到应用的文件目录 */
	public static void saveBitmapThroughName(String fileName, Bitmap bmp) throws IOException {
		File file = new File(BaseApplication.application.getFilesDir(), fileName);
		// Any existing file of that name is overwritten, and the finally block closes the stream
		// even when compress throws.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View convertView, int id) {
			// convertView's tag holds a SparseArray from view id to child, so findViewById runs
			// once per id per row view; a tag of another type would throw ClassCastException here.
			SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
			if (holder == null) {
				holder = new SparseArray<View>();
				convertView.setTag(holder);
			}
			View child = holder.get(id);
			if (child == null) {
				child = convertView.findViewById(id);
				holder.put(id, child);
			}
			return (T) child;
		}
	}
}
