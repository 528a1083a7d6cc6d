/*
 * Shorthand logging that forwards to android.util.Log only while isDebug is true; the overloads
 * that take a Class use its simple name as the tag.
 */
package core.chat.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
	/**
	 * This field is public and mutable, so setting it false silences every method here.
	 */
	public static boolean isDebug = true;
	private static final String TAG = "weishang";

	public static void e(String msg) {
		// String.valueOf passes a null message on as the text "null".
		if (isDebug) Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isDebug) Log.e(tag, String.valueOf(msg));
	}

	public static void e(Class<?> cls, String msg) {
		e(cls.getSimpleName(), msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (isDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void i(Class<?> cls, String msg) {
		i(cls.getSimpleName(), msg);
	}
}
