/*
 * Drives an in-app update. showNoticeDialog shows the notes in an UpdateDialog. Confirming opens a
 * full-screen progress popup and starts an AsyncTask that streams the package from downloadUrl
 * into ws.apk on external storage. The background loop writes progress to instance fields, and
 * onProgressUpdate reads them to update the bar and the percentage text. When the task ends, the
 * popup is dismissed and installApk passes the file to the system installer only if its package
 * name and signatures match the installed app; otherwise the file is deleted. Every context comes
 * from AppManager's current activity, so a foreground activity must exist at each step.
 */
package org.lordenor.weishangalliance.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import core.chat.utils.AppManager;
import core.chat.utils.L;
import core.chat.utils.T;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.view.UpdateDialog;

@SuppressWarnings("deprecation")
public class UpdateManager {
	/** 下载中 */
	private static final int DOWN_UPDATE = 1;
	/** 下载结束 */
	private static final int DOWN_OVER = 2;

	/**
	 * Resolved once, when the class loads; both the directory check and the apk path are built
	 * from it.
	 */
	private static final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String saveFileName = savePath + "/ws.apk";

	private int progress;
	private Dialog noticeDialog;
	private Dialog downloadDialog;

	private int fileSize;
	private int downSize;
	PopupWindow pw;

	TextView popwinTv;
	ProgressBar popwinPb;
	private boolean interceptFlag = false;

	private String downloadUrl;
	private String remark;
	private String lastversion;
	private static UpdateManager instance;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private RemoteViews load_view;
	private Notification.Builder builder;

	/**
	 * Only stores the server-provided download URL, notes and version string; nothing is shown or
	 * downloaded until showNoticeDialog is called.
	 */
	public UpdateManager(String downloadUrl, String remark, String lastversion) {
		this.downloadUrl = downloadUrl;
		this.remark = remark;
		this.lastversion = lastversion;
	}

	// 获取当前应用的版本名称
	@SuppressWarnings("unused")
	private String getVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;

			// Looks the app up by its fixed package name; if the lookup fails, versionName stays
			// empty.
			pi = pm.getPackageInfo("org.lordenor.weishangalliance", PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		L.e("versionName=" + versionName);
		return versionName;
	}

	// 获取当前应用的版本号

	private int getVersionCode(Context context) {
		// -1 marks a failed lookup, so in isNeedUpdate any server version of 0 or more then counts
		// as newer.
		int versionCode = -1;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;

			pi = pm.getPackageInfo("org.lordenor.weishangalliance", PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		L.e("versionCode=" + versionCode);
		return versionCode;
	}

	// 判断是否需要更新
	private boolean isNeedUpdate(String lastversionCode) {
		boolean flag = false;

		// isDigitsOnly rejects signs and decimals such as "-3" or "1.2". A digit string too large
		// for an int makes Integer.valueOf throw, and the catch then leaves flag false.
		if (TextUtils.isDigitsOnly(lastversionCode)) {
			// lastversionCode 确保它是一个数字
			try {
				int versionCode = Integer.valueOf(lastversionCode);
				int apkversionCode = getVersionCode(AppManager.getAppManager().currentActivity());
				L.e(UpdateManager.class, "服务器的版本lastversionCode=" + lastversionCode + "  " + "转换成整数versionCode=" + versionCode + " " + "现在的版本apkversionCode=" + apkversionCode);

				// Example: a server code of "25" against an installed 24 gives true; an equal or
				// lower code gives false.
				if (versionCode > apkversionCode) {
					flag = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return flag;

	}

	/**
	 * 显示版本更新提示对话框
	 */
	public void showNoticeDialog(String coment) {
		// The positive button dismisses the notice and starts the download; the negative button
		// only dismisses it.
		UpdateDialog ud = new UpdateDialog(AppManager.getAppManager().currentActivity(), coment, new UpdateDialog.DialogClickListener() {

			@Override
			public void onPositionClick(Dialog dialog) {
				dialog.dismiss();
				showDownloadDialog();
			}

			@Override
			public void onNagetionClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
		ud.show();
	}

	/**
	 * 软件下载提示
	 */
	private void showDownloadDialog() {
		Context context = AppManager.getAppManager().currentActivity();

		builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.icon_notify);
		builder.setTicker("开始下载");
		builder.setAutoCancel(true);

		View view = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popwinPb = (ProgressBar) view.findViewById(R.id.dialog_download_progressbar);
		popwinTv = (TextView) view.findViewById(R.id.dialog_download_tv_rate);
		popwinPb.setProgress(0);
		// A max of 100 matches the progress field, which is a percentage of the content length.
		popwinPb.setMax(100);

		// The popup is shown before the download starts, so the bar is visible from 0%.
		// downloadApk returns at once because the transfer runs inside the AsyncTask.
		pw.showAtLocation(view, Gravity.CENTER, 0, 0);

		downloadApk();

	}

	/*
	 * 后台下载安装包
	 */

	private void downloadApk() {
		new AsyncTask<Void, Integer, Void>() {
			private File apkFile;

			@Override
			protected Void doInBackground(Void... params) {
				try {
					URL url = new URL(downloadUrl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					conn.connect();
					// getContentLength gives -1 when the server sends no length. In that case
					// progress goes negative and the early break below never fires, so the loop
					// ends only at end of stream.
					fileSize = conn.getContentLength();

					InputStream is = conn.getInputStream();

					// Creates the storage directory if it is missing; mkdir creates only the last
					// path level.
					File tempfile = new File(savePath);
					if (!tempfile.exists()) {
						tempfile.mkdir();
					}
					L.i(UpdateManager.class, "检查更新文件名：" + apkFile);
					apkFile = new File(saveFileName);

					if (apkFile.exists()) {

						apkFile.delete();

						L.e("删除文件");
					}

					FileOutputStream fos = new FileOutputStream(apkFile);

					downSize = 0;
					byte[] buf = new byte[1024];
					int numread;

					while ((numread = is.read(buf)) != -1) {

						downSize += numread;

						fos.write(buf, 0, numread);

						// Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50. The float cast
						// avoids integer division, which would yield 0 until the last chunk.
						progress = (int) (((float) downSize / fileSize) * 100);

						// 下载结束
						if (downSize == fileSize) {

							// Stops as soon as the announced length is reached, so 100% is never
							// published; onPostExecute dismisses the popup either way.
							break;
						}
						// The values passed here are not read; onProgressUpdate uses the shared
						// progress field instead.
						publishProgress(fileSize, downSize);

					}

					if (fos != null)
						fos.close();

					if (is != null)
						is.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					T.s("下载文件找不到");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Exceptions are caught here, so onPostExecute always runs and installApk decides
				// from whether the file exists.
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				L.e(UpdateManager.class + "onPostExecute 下载完成");
				if (pw != null) {

					pw.dismiss();

				}
				// apkFile is still null if the download failed before the file was created, and
				// installApk then only logs.
				installApk(apkFile);
			}

			@SuppressLint("NewApi")
			@Override
			protected void onProgressUpdate(Integer... values) {
				// Runs on the UI thread after each publishProgress and updates the bar and label
				// from the progress field.
				super.onProgressUpdate(values);

				// 设置百分比
				popwinPb.setProgress(progress);
				popwinTv.setText(progress + "%");
			}

		}.execute();

	}

	/**
	 * 下载完成进行安装
	 */
	private void installApk(File file) {
		if (file != null && file.exists()) {
			L.e("" + UpdateManager.class, "installApk---进入安装。。。downUrl=" + downloadUrl);

			Context context = AppManager.getAppManager().currentActivity();

			// The downloaded archive must carry the same package name and signatures as the
			// running app; a file that does not match is deleted and no install is started.
			if (!isSignedLikeInstalledApp(context, file)) {
				L.e("" + UpdateManager.class, "installApk--安装包签名或包名不一致。。。");
				file.delete();
				return;
			}

			Intent i = new Intent("android.intent.action.VIEW");

			// A file URI with the package-archive MIME type asks the system installer to open the
			// apk.
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

			context.startActivity(i);
		} else {
			L.e("" + UpdateManager.class, "installApk--文件不存在。。。");

		}
	}

	/**
	 * 校验安装包的包名和签名与当前应用一致
	 */
	private boolean isSignedLikeInstalledApp(Context context, File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed, has no signatures or has a different package name
		// fails here, before the installed app is queried.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two arrays element by element and in order, so the count
			// and each Signature must all match.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

}
