/*
 * Shows the three ID photos of an application: front, reverse and hand-held. When ApplyManager's
 * applicant already has all three image URLs, each is loaded with ImageLoader, and each bitmap
 * that arrives is written to a local file through CardFileUtil under slot index 0, 1 or 2. The
 * take-photo button opens CaptureActivity with request code 1. When that returns, every slot is
 * read back from its CardFileUtil path and shown if it decodes. Tapping any photo opens
 * BrowseImageActivity, and the save and back buttons only close the screen.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.camera.CaptureActivity;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

/**
 * ClassName：SubmitActivity<br>
 * Description：提交身份证件照片<br>
 */
@ContentView(R.layout.activity_check_submit_layout)
public class SubmitActivity extends BaseActivity {
    @ViewInject(R.id.layout_to_takephoto)
    private Button layout_to_takephoto;
    @ViewInject(R.id.btn_to_takephoto)
    private Button submit;
    @ViewInject(R.id.front)
    private ImageView imageViewfront;
    @ViewInject(R.id.reverse)
    private ImageView imageViewReverse;
    @ViewInject(R.id.hand)
    private ImageView imageViewHand;
    @ViewInject(R.id.no_submit)
    private TextView noSubmit;
    @ViewInject(R.id.tv_left)
    private TextView tvleft;
    @ViewInject(R.id.tv_title)
    private TextView title;

    private List<String> listCardImage;

    /** The ID photo step of the application; the camera screen's title returns to the one under it. */
    public static void jumpApplyThirdPhotoActivity(Context context) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing SubmitActivity in the task, finishing the
        // screens above it, instead of stacking a second copy.
        context.startActivity(new Intent(context, SubmitActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @OnClick handler; the layout comes from
        // @ContentView, and every view field is null until this call.
        ViewUtils.inject(this);
        initVIew();
    }

    /**
     * 初始界面
     */
    private void initVIew() {
        title.setText("上传照片");
        tvleft.setText(" 编辑信息");
        // All three views start hidden; they become visible either together in the branch below or
        // one by one in initBitmap.
        imageViewfront.setVisibility(View.GONE);
        imageViewHand.setVisibility(View.GONE);
        imageViewReverse.setVisibility(View.GONE);
        // Every URL must be non-null. If any one is null, no image is loaded and the noSubmit text
        // stays visible; an empty string is not checked here.
        if (ApplyManager.getInstance().getApplicantEvent().getCard_src_img() != null
                && ApplyManager.getInstance().getApplicantEvent().getCard_src_down_img() != null
                && ApplyManager.getInstance().getApplicantEvent().getHcard_src_img() != null) {
            imageViewfront.setVisibility(View.VISIBLE);
            imageViewHand.setVisibility(View.VISIBLE);
            imageViewReverse.setVisibility(View.VISIBLE);
            noSubmit.setVisibility(View.GONE);
            loadImage(ApplyManager.getInstance().getApplicantEvent().getCard_src_img(), imageViewfront, 0);
            loadImage(ApplyManager.getInstance().getApplicantEvent().getCard_src_down_img(), imageViewReverse, 1);
            loadImage(ApplyManager.getInstance().getApplicantEvent().getHcard_src_img(), imageViewHand, 2);
        }
    }

    /**
     * type is the slot index handed to saveBitmapByType, so each downloaded bitmap is written to
     * the file for its own photo. A failed or cancelled load does nothing and leaves the view
     * without its image.
     */
    private void loadImage(String url, final ImageView imageView, final int type) {
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtil.getNormalImgOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                try {
                    // An IOException is ignored: the image still shows, but no file is written, so
                    // a later initBitmap for that slot finds nothing to decode.
                    CardFileUtil.getInstance(SubmitActivity.this).saveBitmapByType(type, bitmap);
                } catch (IOException e) {
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


    }

    @OnClick({R.id.front, R.id.layout_to_takephoto, R.id.hand, R.id.btn_to_takephoto, R.id.reverse, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.layout_to_takephoto:
                // 拍摄照片
                CaptureActivity.jumptoCaptrueActivity(this, 1);
                break;
            case R.id.front:
            case R.id.reverse:
            case R.id.hand:
                // The same intent is sent whichever photo was tapped; only the count extra of 3 is
                // passed.
                Intent intent = new Intent(this, BrowseImageActivity.class);
                intent.putExtra("count", 3);
                startActivity(intent);
                break;
            case R.id.btn_to_takephoto:
                // Saving only logs and closes the screen; nothing is uploaded from this class.
                Log.d(TAG, "点击保存");
                finish();
                break;
            default:
                break;
        }
    }

    private void deleteBitmap(int type) {
        // The file path is resolved from the slot type by CardFileUtil and then deleted.
        CardFileUtil.getInstance(this).deleteBitmap(CardFileUtil.getInstance(this).getPathByType(type));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so returning from the camera by any route reloads the files.
        // A slot with no decodable file leaves its view as it was.
        if (requestCode == 1) {
            Log.d(TAG, "获取3张图片");
            initBitmap(CaptureActivity.TYPE_FRONT, imageViewfront);
            initBitmap(CaptureActivity.TYPE_REVERSE, imageViewReverse);
            initBitmap(CaptureActivity.TYPE_HAND, imageViewHand);
        }
    }

    private void saveCardBitmap(String imagename, String url) {
        try {
            // The bitmap is decoded from url and written under imagename; an IOException is only
            // printed.
            CardFileUtil.getInstance(this).saveBitmap(imagename, CardFileUtil.decodeBitmap(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initBitmap(int type, ImageView imageView) {
        Bitmap bitmap = CardFileUtil.decodeBitmap(CardFileUtil.getInstance(this).getPathByType(type));
        Log.d(TAG, "initBitmap--url:" + CardFileUtil.getInstance(this).getPathByType(type));
        // One decoded photo is enough to hide the noSubmit text; a null bitmap changes neither
        // view.
        if (bitmap != null) {
            Log.d(TAG, "initBitmap--bitmap" + bitmap);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            noSubmit.setVisibility(View.GONE);
        }

    }
}
