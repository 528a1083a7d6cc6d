/*
 * Wraps one android.hardware.Camera. openDriver opens it and starts preview on a SurfaceHolder,
 * and closeDriver stops and releases it. A null camera field is the closed state, which
 * openDriver, isOpen, requestAutoFocus, setFlashMode and takePicture all check. Flash changes read
 * the camera's Parameters, change the mode and write them back. takePicture decodes the JPEG bytes
 * to a Bitmap, hands it to the listener, then restarts preview.
 */
package org.lordenor.weishangalliance.camera.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机：预览、对焦、闪光灯和拍照
 */
public class CameraManager {

	public interface TakePictureListener {
		void onTakePictureEnd(Bitmap bmp);
	}

	/**
	 * Non-null exactly while a camera is open; closeDriver sets it back to null.
	 */
	private Camera camera;
	private int cameraId;

	public boolean isOpen() {
		return camera != null;
	}

	public void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
		// A second call while a camera is held is ignored, and the earlier id is kept.
		if (camera == null) {
			this.cameraId = cameraId;
			// Camera.open throws RuntimeException when the id can't be opened, leaving camera
			// null.
			camera = Camera.open(cameraId);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
	}

	public int getCameraId() {
		return cameraId;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null) {
			try {
				// No callback is passed, so focus completion is not reported.
				camera.autoFocus(null);
			} catch (RuntimeException e) {
				// focus is not supported
			}
		}
	}

	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	public void autoLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/** 拍一张，解码成图片后回调 */
	public void takePicture(final TakePictureListener listener) {
		if (camera == null) {
			return;
		}
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				// Missing or empty data gives a null Bitmap without decoding; decodeByteArray also
				// returns null for bytes it cannot decode.
				Bitmap bitmap = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				listener.onTakePictureEnd(bitmap);
				// Preview stops after a capture, so it is restarted here, after the listener has
				// run.
				cam.startPreview();
			}
		});
	}
}
