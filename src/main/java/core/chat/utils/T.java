/*
 * Toast helpers: showShort shows a short toast with the given context, and s posts that same call
 * to the main looper with the application context, so it can be called from background threads.
 */
package core.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.lordenor.weishangalliance.application.BaseApplication;

/**
 * Toast 工具
 */
public class T {

	public static void showShort(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 用应用的 Context 提示，可在任意线程调用 */
	public static void s(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showShort(BaseApplication.application, msg);
			}
		});
	}
}
