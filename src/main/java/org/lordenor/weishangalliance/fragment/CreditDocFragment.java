/*
 * Shows a credit record taken from the sticky SearchCertifyEvent. It fills in the applicant,
 * phone, scope and comment count, shows the good, middle and bad percentages as labels and
 * progress bars, and displays a certificate image. The image is fetched through Universal Image
 * Loader and sized to the view's width. The loaded bitmap is kept so that a long press can hand
 * it, together with its URL, to a hint dialog.
 */
package org.lordenor.weishangalliance.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.SearchCertifyEvent;
import org.lordenor.weishangalliance.view.MyProgressBar;
import org.lordenor.weishangalliance.view.dialog.MyHintDialogFragment;

public class CreditDocFragment extends FragmentBase implements View.OnLongClickListener {
    SearchCertifyEvent searchCertifyEvent;

    /**
     * Null until the image finishes loading; onLongClick passes whatever is here at that moment.
     */
    Bitmap mBitmap;
    @ViewInject(R.id.creditdocfragment_comment_numsum)
    TextView commentNumsum;

    @ViewInject(R.id.creditdocfragment_proposer)
    TextView proposer;

    @ViewInject(R.id.creditdocfragment_mobile)
    TextView mobile;

    @ViewInject(R.id.weixin_num)
    TextView weixinNum;

    @ViewInject(R.id.creditdocfragment_scope_1)
    TextView scope1;
    @ViewInject(R.id.creditdocfragment_scope_2)
    TextView scope2;
    @ViewInject(R.id.creditdocfragment_scope_3)
    TextView scope3;
    @ViewInject(R.id.progress_bar_good)
    MyProgressBar progressBarGood;
    @ViewInject(R.id.progress_bar_middle)
    MyProgressBar progressBarMiddle;
    @ViewInject(R.id.progress_bar_bad)
    MyProgressBar progressBarBad;

    @ViewInject(R.id.certify_photo)
    ImageView certifyPhoto;

    @ViewInject(R.id.credit_scrollview)
    ScrollView credit_scrollview;

    @ViewInject(R.id.mytest)
    LinearLayout mytest;

    @ViewInject(R.id.tv_allCount)
    TextView tvAllCount;

    @ViewInject(R.id.tv_good)
    TextView tvGood;

    @ViewInject(R.id.tv_general)
    TextView tvGeneral;

    @ViewInject(R.id.tv_bad)
    TextView tvBad;
    private boolean isBottom = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.credit_doc_fragment_layout, container, false);
        ViewUtils.inject(this, view);
        setUpUI();
        return view;
    }

    /**
     * Runs after injection. Nothing is filled unless the sticky event exists with a credit_id. In
     * that case organizers must be non-null and the count and percentage fields must be numeric
     * strings, since parseInt throws otherwise. scope2 and scope3 keep whatever the layout gives
     * them.
     */
    public void setUpUI() {
        searchCertifyEvent = EventBus.getDefault().getStickyEvent(SearchCertifyEvent.class);
        if (searchCertifyEvent != null && searchCertifyEvent.credit_id != null) {
            String s = String.format("共%s评论", searchCertifyEvent.comment_num);
            commentNumsum.setText(s);
            proposer.setText(notNull(searchCertifyEvent.organizers.proposer));
            mobile.setText(notNull(searchCertifyEvent.organizers.mobile));

            scope1.setVisibility(View.VISIBLE);
            scope1.setText(searchCertifyEvent.scope);
            tvGood.setText("很好" + "(" + searchCertifyEvent.good_comment + "%)");
            tvGeneral.setText("一般" + "(" + searchCertifyEvent.great_comment + "%)");
            tvBad.setText("很差" + "(" + searchCertifyEvent.bad_comment + "%)");

            // Parsing and then printing normalizes the count; for example, "007" is shown as "7".
            tvAllCount.setText(Integer.toString(Integer.parseInt(searchCertifyEvent.comment_num)));
            // Percent values are used directly as progress, so "65" sets the bar to 65.
            progressBarGood.setProgress(Integer.parseInt(searchCertifyEvent.good_comment));
            progressBarMiddle.setProgress(Integer.parseInt(searchCertifyEvent.great_comment));
            progressBarBad.setProgress(Integer.parseInt(searchCertifyEvent.bad_comment));
            disPlayImage(searchCertifyEvent.credit_src, certifyPhoto);
            // The long-press listener is installed only when the data is present, so onLongClick
            // can rely on searchCertifyEvent.
            certifyPhoto.setOnLongClickListener(this);

            credit_scrollview.setOnTouchListener(new TouchListenerImpl());

        }

    }

    /**
     * Does nothing for a null path. Otherwise the loader calls back once the bitmap is ready, and
     * that callback sizes and sets the image.
     */
    public void disPlayImage(String path, final ImageView imageView) {
        if (path != null) {
            ImageLoader loader = ImageLoader.getInstance();
            loader.loadImage(path, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    mBitmap = bitmap;
                    Drawable drawable = new BitmapDrawable(bitmap);
                    int imgHeight = dip2px(550);
                    // Keeps the drawable's aspect ratio at the view's current width. A 1080 px
                    // wide view and a 540 x 800 drawable give (1080 / 540) x 800 = 1600 px, which
                    // at density 3 stays under the 1650 px cap. A view that has not been laid out
                    // yet has width 0, which gives a height of 0.
                    int h = (int) ((imageView.getWidth() / (float) drawable.getMinimumWidth()) * drawable.getMinimumHeight());
                    if (h > imgHeight) {
                        h = imgHeight;
                    }
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel: 550 dp at density 2.0 gives 1100.5, which truncates to 1100.
     * Returns 0 when the fragment is not added, because the resources need an attached activity.
     */
    public int dip2px(int dip) {
        int px = 0;
        if (isAdded()) {
            float desity = getResources().getDisplayMetrics().density;
            px = (int) (dip * desity + 0.5f);
        }
        return px;
    }

    /**
     * Uses the platform FragmentManager for the dialog. Returning false leaves the long press
     * unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        FragmentManager fm = getActivity().getFragmentManager();
        MyHintDialogFragment dialog = new MyHintDialogFragment();
        HintOperation operation = new HintOperation();
        operation.context = getActivity();
        operation.bitmap = mBitmap;
        operation.urlStr = searchCertifyEvent.credit_src;
        Bundle bundle = new Bundle();
        bundle.putSerializable("HintOperation", operation);
        dialog.setArguments(bundle);
        dialog.show(fm, "MyHintDialogFragment");
        return false;
    }

    /**
     * Returns false for every action, so the ScrollView still handles its own scrolling; the move
     * and up cases do nothing.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:

                    break;
            }
            return false;
        }
    }

    /**
     * Passed to the dialog inside its arguments Bundle under the key "HintOperation". When the
     * arguments are saved with the screen's state, only urlStr is written.
     */
    public static class HintOperation implements Serializable {
        /**
         * Transient fields are skipped when the Bundle is serialized, so a restored dialog finds
         * null here.
         */
        public transient Context context;
        public transient Bitmap bitmap;
        public String urlStr;
    }

}
