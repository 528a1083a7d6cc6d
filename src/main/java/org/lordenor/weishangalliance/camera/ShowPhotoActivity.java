/*
 * Shows the photo just taken for one ID-card step and lets the user retake it or move on. The step
 * comes from the static currentPhotoType, which jumptoShowPhotoActivity sets before starting the
 * screen because initView reads it in onCreate. On the front and reverse steps, confirming returns
 * the next type to CaptureActivity. On the hand step it uploads all three images, and each result
 * arrives as a CreditAttchBean through EventBus, registered in onCreate and unregistered in
 * onDestroy; the returned addresses go to ApplyManager's applicant event.
 */
package org.lordenor.weishangalliance.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.AppManager;
import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CreditAttchBean;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.BaseActivity;
import org.lordenor.weishangalliance.utils.ApplyManager;

public class ShowPhotoActivity extends BaseActivity {
	/**
	 * Static so it can be set before the activity exists; it keeps its last value until the next
	 * launch.
	 */
	private static int currentPhotoType;

	@ViewInject(R.id.reTakePic)
	private TextView again;

	@ViewInject(R.id.nextPhoto)
	private TextView next;

	@ViewInject(R.id.showPic)
	private ImageView showPic;

	@ViewInject(R.id.pro_front_photo)
	private ImageView proFrontPhoto;

	@ViewInject(R.id.pro_reverse_photo)
	private ImageView reversePhoto;
	private int photoNum = 0;
	/**
	 * Stays true until all three uploads succeed; while it is true, back deletes the stored
	 * images.
	 */
	private boolean isfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		Bitmap bitmap = CardFileUtil.decodeBitmap(CardFileUtil.getInstance(
				this).getPathByType(currentPhotoType));
		showPic.setImageBitmap(bitmap);
		// Earlier confirmed photos appear as small previews: the front on the reverse step, and
		// both front and reverse on the hand step.
		if (currentPhotoType == CaptureActivity.TYPE_REVERSE) {
			initBitmap(CaptureActivity.TYPE_FRONT, proFrontPhoto);
		}
		if (currentPhotoType == CaptureActivity.TYPE_HAND) {
			initBitmap(CaptureActivity.TYPE_FRONT, proFrontPhoto);
			initBitmap(CaptureActivity.TYPE_REVERSE, reversePhoto);
			next.setText("上传图片");
		}
	}

	private void initBitmap(int type, ImageView imageView) {
		Bitmap bitmap = CardFileUtil.decodeBitmap(CardFileUtil.getInstance(
				this).getPathByType(type));
		if (bitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
	}

	@OnClick({ R.id.reTakePic, R.id.nextPhoto })
	public void OnClickEvent(View view) {
		switch (view.getId()) {
		case R.id.reTakePic:
			// Finishes without a result, so CaptureActivity stays on the same step for another
			// shot.
			finish();
			break;
		case R.id.nextPhoto:
			gotoNext();
			break;
		}
	}

	private void gotoNext() {
		// On the last step the three images are uploaded one after another, starting with the
		// front; after a failure the button starts them again. Earlier steps just confirm and
		// return the next type to CaptureActivity.
		if (currentPhotoType == CaptureActivity.TYPE_HAND) {
			// Resetting here lets a retry after a failed upload count the results from the front
			// again.
			photoNum = 0;
			ProgressDialogUtil.showProgress(this, "正在上传");
			upImage(CaptureActivity.TYPE_FRONT);
		} else {
			Intent intent = new Intent();
			// Example: confirming the front (0) returns 1, which CaptureActivity turns into the
			// reverse step.
			intent.putExtra("type", currentPhotoType + 1);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void upImage(int type) {
		String imageUrl = CardFileUtil.getInstance(this).getPathByType(type);
		// No request is made when no path is stored for the type.
		if (imageUrl != null) {
			WSHttpIml.getInstance().attachCredit(imageUrl, "credit");
		}
	}

	/**
	 * Each successful "credit" upload starts the next one. photoNum counts successes: 0 means the
	 * front finished, 1 the reverse, anything else the hand. A failure shows the message and stops
	 * the chain; the upload button starts it again from the front.
	 */
	public void onEventMainThread(CreditAttchBean creditAttchBean) {
		// Results tagged with another type are ignored, so other attachment uploads on the bus
		// don't advance this chain.
		if ("credit".equals(creditAttchBean.type)) {
			if (creditAttchBean.errors == 0) {
				Log.e("", "creditAttchBean=" + creditAttchBean);
				if (photoNum == 0) {
					le("正面上传成功");
					photoNum++;
					// Each image stores two values from its result, url and dateurl, on separate
					// fields of the applicant event.
					ApplyManager.getInstance().getApplicantEvent()
							.setCard_src_img(creditAttchBean.url);
					upImage(CaptureActivity.TYPE_REVERSE);
					ApplyManager.getInstance().getApplicantEvent()
                            .setCard_src(creditAttchBean.dateurl);
				} else if (photoNum == 1) {
					le("背面上传成功");
					photoNum++;
					ApplyManager.getInstance().getApplicantEvent()
							.setCard_src_down_img(creditAttchBean.url);
					upImage(CaptureActivity.TYPE_HAND);
					ApplyManager.getInstance().getApplicantEvent()
							.setCard_src_down(creditAttchBean.dateurl);
				} else {
					le("手持照上传成功");
					ApplyManager.getInstance().getApplicantEvent()
							.setHcard_src_img(creditAttchBean.url);
					ApplyManager.getInstance().getApplicantEvent()
							.setHcard_src(creditAttchBean.dateurl);
					ApplyManager.getInstance().setSubmitIDPhoto("已上传");
					ProgressDialogUtil.dismiss();
					// Stops onBackPressed from deleting the images once they are uploaded.
					isfinish = false;
					AppManager.getAppManager().finishActivity();
					AppManager.getAppManager().finishActivity();
				}
			} else {
				// photoNum is left as it was; gotoNext resets it when the user tries again.
				Toast.makeText(this,
						StringUtils.getErrorMsg(creditAttchBean.msg),
						Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
			}
		}
	}

	public static void jumptoShowPhotoActivity(Activity context, int type) {
		currentPhotoType = type;
		Intent intent = new Intent(context, ShowPhotoActivity.class);
		// The type is also the request code.
		context.startActivityForResult(intent, type);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back before the uploads finish discards all three images, not only the one shown. Since
		// super has already finished with no result, CaptureActivity keeps its step.
		if (isfinish) {
			deleteBitmap(CaptureActivity.TYPE_FRONT);
			deleteBitmap(CaptureActivity.TYPE_REVERSE);
			deleteBitmap(CaptureActivity.TYPE_HAND);
		}
	}

	private void deleteBitmap(int type) {
		CardFileUtil.getInstance(this).deleteBitmap(
				CardFileUtil.getInstance(this).getPathByType(type));
	}

}
