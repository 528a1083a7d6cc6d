/*
 * Runs a camera preview for photographing an ID card in three steps (front, reverse and a
 * hand-held shot) and sends each shot to ShowPhotoActivity for confirmation. A shutter tap
 * captures through ScanManager and opens ShowPhotoActivity for the static currentPhotoType.
 * Confirming there returns the next type, which onActivityResult stores back in currentPhotoType
 * before onResume rewrites the prompt. Leaving with back deletes the stored card images through
 * CardFileUtil, and onDestroy resets the step to the front.
 */
package org.lordenor.weishangalliance.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.camera.zxing.ScanManager;
import org.lordenor.weishangalliance.camera.zxing.camera.CameraManager;
import org.lordenor.weishangalliance.camera.zxing.utils.BeepManager;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.camera.zxing.utils.InactivityTimer;
import org.lordenor.weishangalliance.fragment.MyFragment;
import org.lordenor.weishangalliance.ui.SubmitActivity;
import org.lordenor.weishangalliance.ui.BaseActivity;
import org.lordenor.weishangalliance.ui.BrowseImageActivity;

public final class CaptureActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = CaptureActivity.class.getSimpleName();
	public final static int TYPE_FRONT = 0;
	public final static int TYPE_REVERSE = 1;
	public final static int TYPE_HAND = 2;
	/**
	 * Static, so it outlives this instance; initView sets it when the guide is shown and
	 * hideTheAssert removes it.
	 */
	public static MyFragment detailsAssertFragment;
	public static int count = 0;

	/**
	 * Cleared by a shutter tap and set again only in onResume, so repeated taps before the photo
	 * screen returns start just one capture.
	 */
	private boolean istakephoto = true;
	private TextView titleLeft;

	private CameraManager cameraManager;
	private SurfaceView scanPreview = null;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private ScanManager scanManager;
	private View scanContainer;
	private TextView text;
	private TextView textView;
	private TextView qrcode_ic_back;
	private TextView textSubmit;
	private ImageView imageViewfront;
	private ImageView imageViewhand;
	private ImageView imageViewRevese;
	private ImageView iv_light;
	private ImageView takePic;
	private ImageView changeCamera;
	/**
	 * Flash step: from 1 the next tap turns the light on, from 2 it turns it off, and from 3 it
	 * sets auto.
	 */
	private int type = 1;
	/**
	 * Shared step: ShowPhotoActivity receives it through jumptoShowPhotoActivity and
	 * onActivityResult overwrites it. Being static, it carries over between instances until
	 * onDestroy resets it.
	 */
	public static int currentPhotoType = TYPE_FRONT;
	private boolean showAssert = true;
	private boolean isHasSurface = false;

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		ViewUtils.inject(CaptureActivity.this);
		count = 0;   // photos confirmed in this session
		scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
		scanContainer = findViewById(R.id.capture_container);
		takePic = (ImageView) findViewById(R.id.takePic);
		qrcode_ic_back = (TextView) findViewById(R.id.tv_back);
		iv_light = (ImageView) findViewById(R.id.iv_light);
		changeCamera = (ImageView) findViewById(R.id.changeCamera);
		imageViewfront = (ImageView) findViewById(R.id.imageView4);
		imageViewhand = (ImageView) findViewById(R.id.imageView2);
		imageViewRevese = (ImageView) findViewById(R.id.imageView3);
		textSubmit = (TextView) findViewById(R.id.submit_idcard_photo);
		textView = (TextView) findViewById(R.id.textView);
		text = (TextView) findViewById(R.id.text);
		textView.setVisibility(TextView.VISIBLE);

		titleLeft = (TextView) findViewById(R.id.common_title_TVV_left);
		titleLeft.setOnClickListener(this);
		imageViewhand.setOnClickListener(this);
		imageViewfront.setOnClickListener(this);
		imageViewRevese.setOnClickListener(this);
		textSubmit.setOnClickListener(this);
		qrcode_ic_back.setOnClickListener(this);
		iv_light.setOnClickListener(this);
		takePic.setOnClickListener(this);
		changeCamera.setOnClickListener(this);
		// The listener reads scanManager only when a touch arrives, after onCreate has assigned
		// it. Returning false leaves the touch unconsumed.
		scanPreview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scanManager.getCameraManager().requestAutoFocus(null, 0);
				return false;
			}
		});
		scanManager = new ScanManager(this, scanPreview, scanContainer);// 创建一个处理类

		// The flag is kept in private preferences, so the guide overlay appears on the first
		// launch of this screen and not again while the stored flag stays false, even across app
		// restarts.
		SharedPreferences sp = getSharedPreferences("isCamera",
				Context.MODE_PRIVATE);
		boolean isCamera = sp.getBoolean("isCameraMenBan", true);
		if (isCamera) {
			// 判断第几次进入
			initView();

			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isCameraMenBan", false);
			editor.commit();
		}
	}

	private void initView() {
		detailsAssertFragment = new MyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("msg", "camera");
		detailsAssertFragment.setArguments(bundle);
		// The fragment is added 100 ms later through a handler rather than at once. showAssert
		// stops a second call on this instance from adding it twice.
		Handler handler = new Handler();
		if (showAssert) {
			showAssert = false;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.frame_layout_mb, detailsAssertFragment)
							.commit();
				}
			}, 100);
			detailsAssertFragment
					.setHideListener(new MyFragment.HideListener() {

						@Override
						public void onHideListener(View v) {
							hideTheAssert();
						}
					});
		}
	}

	public void hideTheAssert() {
		getSupportFragmentManager().beginTransaction()
				.remove(detailsAssertFragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		scanManager.onResume();
		istakephoto = true;
		// When returning from ShowPhotoActivity this runs after onActivityResult, so the prompt
		// matches the step just stored. textView is shown for the front step and hidden for the
		// reverse; the hand step leaves it as the reverse step left it.
		if (currentPhotoType == TYPE_FRONT) {
			textView.setVisibility(TextView.VISIBLE);
			text.setText("请拍正面照");
		}
		if (currentPhotoType == TYPE_REVERSE) {
			textView.setVisibility(TextView.GONE);
			text.setText("请拍反面照");
		}
		if (currentPhotoType == TYPE_HAND) {
			text.setText("请拍手持照");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		scanManager.onPause();
	}

	@Override
	public void onDestroy() {
		scanManager.onDestroy();
		super.onDestroy();
		// Reset after the scanner is released so the next CaptureActivity starts at the front
		// step.
		CaptureActivity.currentPhotoType = CaptureActivity.TYPE_FRONT;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TVV_left:
			SubmitActivity.jumpApplyThirdPhotoActivity(this);
			break;
		// Starting from 1: the first tap opens the light (type 2), the second turns it off (3),
		// and the third sets auto and wraps back to 1.
		case R.id.iv_light:
			// 计数3次，先开后闭
			if (type == 2) {
				type = type + 1;
				scanManager.getCameraManager().offLight();
				iv_light.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_close_light));
			} else if (type == 1) {
				type = type + 1;
				scanManager.getCameraManager().openLight();
				iv_light.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_open_light));
			} else if (type == 3) {
				type = 1;
				scanManager.getCameraManager().autoLight();
				iv_light.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_auto_light));
			}
			break;
		case R.id.changeCamera:
			scanManager.switchCamera();
			break;
		case R.id.imageView2:
			// All three thumbnails open the same browser with the number of confirmed photos,
			// whichever one is tapped.
			jumpToBrowse(count);
			break;
		case R.id.imageView3:
			jumpToBrowse(count);
			break;
		case R.id.imageView4:
			jumpToBrowse(count);
			break;
		case R.id.tv_back:
			// Discards every stored card image before leaving, as onBackPressed does.
			CardFileUtil.getInstance(this).deleteAllCardTypeBitmap();
			finish();
			break;
		case R.id.takePic:
			if (istakephoto) {
				istakephoto = false;
				takePic();
			}
			break;
		default:
			break;
		}
	}

	private void jumpToBrowse(int count) {
		Intent intent = new Intent(this, BrowseImageActivity.class);
		intent.putExtra("count", count);
		startActivity(intent);
	}

	/** 拍照 */
	public void takePic() {
		// bmp is not used here; ShowPhotoActivity decodes the image from the path CardFileUtil
		// keeps for the type.
		scanManager.takePicture(new CameraManager.TakePictureListener() {

			@Override
			public void onTakePictureEnd(Bitmap bmp) {
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				ShowPhotoActivity
						.jumptoShowPhotoActivity(CaptureActivity.this,
								CaptureActivity.currentPhotoType);
			}
		});
	}

	public static void jumptoCaptrueActivity(Activity context, int type) {
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A retake in ShowPhotoActivity finishes without a result, so data is null and nothing
		// changes; onResume then repeats the same prompt.
		if (data != null && resultCode == RESULT_OK) {
			le("拍照后" + data.getIntExtra("type", 0));
			currentPhotoType = data.getIntExtra("type", CaptureActivity.TYPE_FRONT);
			// The returned type is one past the confirmed step, so subtracting 1 picks the
			// thumbnail to fill. Example: confirming the front returns 1, so currentPhotoType
			// becomes TYPE_REVERSE, case TYPE_FRONT shows the front thumbnail, and count goes from
			// 0 to 1.
			switch (data.getIntExtra("type", 0) - 1) {
			case TYPE_FRONT:
				initBitmap(TYPE_FRONT, imageViewfront);
				count++;
				break;
			case CaptureActivity.TYPE_REVERSE:
				initBitmap(TYPE_REVERSE, imageViewRevese);
				count++;
				break;
			case CaptureActivity.TYPE_HAND:
				initBitmap(TYPE_HAND, imageViewhand);
				count++;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * When nothing decodes the view is left untouched, so thumbnails of unconfirmed steps keep
	 * their layout visibility.
	 */
	private void initBitmap(int type, ImageView imageView) {
		Bitmap bitmap = CardFileUtil.decodeBitmap(CardFileUtil.getInstance(
				this).getPathByType(type));
		if (bitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
	}

	// 返回删除图片
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CardFileUtil.getInstance(this).deleteAllCardTypeBitmap();
	}
}
