/*
 * Ties a SurfaceView's lifecycle to a CameraManager: the camera opens only once the preview
 * surface exists, and it closes on pause or destroy. onResume either opens right away, when the
 * surface survived, or registers as the holder's callback so that surfaceCreated opens it.
 * switchCamera alternates between camera ids 0 and 1 by closing and reopening the driver.
 * takePicture saves each decoded photo through CardFileUtil under CaptureActivity.currentPhotoType
 * before handing it to the caller's listener.
 */
package org.lordenor.weishangalliance.camera.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.lordenor.weishangalliance.camera.CaptureActivity;
import org.lordenor.weishangalliance.camera.zxing.camera.CameraManager;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;

import java.io.IOException;

/**
 * 拍照界面的相机处理：随界面开关相机，拍下的照片存为当前类型的证件照
 */
public class ScanManager implements SurfaceHolder.Callback {
	private final Activity activity;
	private final SurfaceView scanPreview;
	private final CameraManager cameraManager = new CameraManager();
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether it can
	 * open the camera directly.
	 */
	private boolean hasSurface;
	/**
	 * Only ever 0 or 1, flipped by switchCamera and passed to openDriver.
	 */
	private int cameraId = 0;

	public ScanManager(Activity activity, SurfaceView scanPreview, View scanContainer) {
		this.activity = activity;
		this.scanPreview = scanPreview;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public void onResume() {
		if (hasSurface) {
			openCamera(scanPreview.getHolder());
		} else {
			// Without a surface there is nothing to preview on, so opening waits for
			// surfaceCreated.
			scanPreview.getHolder().addCallback(this);
		}
	}

	public void onPause() {
		cameraManager.closeDriver();
		// The callback is removed only when no surface arrived. With a surface it stays, so
		// surfaceDestroyed can still reset hasSurface.
		if (!hasSurface) {
			scanPreview.getHolder().removeCallback(this);
		}
	}

	public void onDestroy() {
		cameraManager.closeDriver();
	}

	/** 前后摄像头切换 */
	public void switchCamera() {
		if (Camera.getNumberOfCameras() < 2) {
			return;
		}
		// 1 - 0 = 1 and 1 - 1 = 0, so the id alternates on each switch.
		cameraId = 1 - cameraId;
		// openDriver does nothing while a camera is held, so the old camera must be released
		// first.
		cameraManager.closeDriver();
		openCamera(scanPreview.getHolder());
	}

	public void takePicture(final CameraManager.TakePictureListener listener) {
		cameraManager.takePicture(new CameraManager.TakePictureListener() {
			@Override
			public void onTakePictureEnd(Bitmap bmp) {
				// A null bitmap is passed on unsaved. If saving throws IOException, the method
				// returns and the listener gets no call.
				if (bmp != null) {
					try {
						CardFileUtil.getInstance(activity).saveBitmapByType(CaptureActivity.currentPhotoType, bmp);
					} catch (IOException e) {
						return;
					}
				}
				listener.onTakePictureEnd(bmp);
			}
		});
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			cameraManager.openDriver(holder, cameraId);
		} catch (IOException e) {
			// openDriver sets the camera field before setPreviewDisplay can throw, so this
			// releases a camera that opened but could not attach to the holder.
			cameraManager.closeDriver();
		} catch (RuntimeException e) {
			// no camera
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second surfaceCreated opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; onPause and onDestroy release the camera.
		hasSurface = false;
	}
}
