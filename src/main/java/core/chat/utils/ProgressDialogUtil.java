/*
 * Keeps at most one progress dialog in a static field: showProgress dismisses any earlier one
 * before building and showing a cancelable dialog, and dismiss clears the field.
 */
package core.chat.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 一次只显示一个进度框
 */
public class ProgressDialogUtil {
	private static ProgressDialog dialog;

	public static void showProgress(Context context, String msg) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// its window is already gone
			}
			dialog = null;
		}
	}
}
