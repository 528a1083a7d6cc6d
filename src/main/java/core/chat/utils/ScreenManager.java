/*
 * Captures a View into a bitmap. startScreen stores the Activity and queues one Runnable on a
 * static single-thread executor, which calls screen(). screen() posts the drawing to the UI thread
 * through runOnUiThread. The posted code scales the result to 480x800, adds it to screenBitmapList
 * and writes it to a file. screenRunnable stays non-null while a capture is queued or running, so
 * startScreen calls in that window queue nothing new.
 */
package core.chat.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenManager {

	private Activity mActivity;
	public boolean forbidScreen=true;

	/**
	 * 截屏Bitmap输出
	 */
	public ArrayList<Bitmap> screenBitmapList = new ArrayList<Bitmap>();
	private View screenView;

	public ScreenManager(View screenView) {
		this.screenView = screenView;
	}

	public boolean iScreen;
	private int screenIndex=0;
	private Runnable screenRunnable;

	/**
	 * 线程池
	 */
	private static ExecutorService threadPool = Executors
			.newSingleThreadExecutor();
	private static String TAG = "DLManager";

	/**
	 * Runs on the executor thread, but View drawing has to happen on the UI thread, which is why
	 * the work is posted through runOnUiThread.
	 */
	private void screen() {
		if (iScreen) {
			L.e(TAG, "截图程序已经运行");
			return;
		} else {
			iScreen = true;
		}
		// The list is emptied before each capture, so bitmaps from earlier captures are dropped
		// from it.
		screenBitmapList.clear();
		L.e(TAG, "循环中  mActivity=" + mActivity);
		if (iScreen && mActivity!=null) {
			mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Draws the view at its current laid-out size; the full-size copy is recycled
					// once the 480x800 scaled copy exists.
					Bitmap bmp  = Bitmap.createBitmap(screenView.getWidth(),  
							screenView.getHeight(), Bitmap.Config.ARGB_8888);  
					screenView.draw(new Canvas(bmp)); //screenView是需要截屏的对象 
					Bitmap screenBitmap=Bitmap.createScaledBitmap(bmp,
							480,
							800, false);//修改图片尺寸
					bmp.recycle();
					screenBitmapList.add(screenBitmap);
						try {
							// A failed save is only printed; the scaled bitmap stays in the list.
							XQUtils.saveBitmapThroughName("xqtest.jpg", screenBitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					L.e("捕捉到截图..." + screenBitmapList);
				}
			});
		}
		// 取消截图开关
		iScreen = false;
		L.e(TAG, "捕捉截图结束！");
	}

	/**
	 * 启动截屏程序
	 */
	public void startScreen(Activity activity) {
		L.e(TAG, "截图程序被调用");
		if (activity != null) {
			mActivity = activity;

			// Only one capture is queued at a time; run() clears screenRunnable after screen()
			// returns.
			if (screenRunnable == null) {
				screenRunnable = new Runnable() {
					@Override
					public void run() {
						screen();
						screenRunnable = null;
					}
				};
				threadPool.execute(screenRunnable);
			}
		}
	}
}
