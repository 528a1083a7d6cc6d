/*
 * Extends ExpandableListView with a three-action popup strip and routes taps on it. setPopView
 * builds a horizontal strip of tappable labels for praise, reply and delete, separated by thin
 * dividers, and stores it in mGroupLayout. Each label carries its own tag and sends taps to this
 * class's onClick, which passes them on to the registered ContentClick along with itemPosition and
 * mGroupPopWindow. popShowAtCentral measures that strip and the screen to get a horizontal offset
 * that centres it, so setPopView has to run first.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.utils.DensityUtils;

/**
 * ExpandableListView重写类
 */
public class MyExpandableListView extends ExpandableListView implements View.OnClickListener {
    private static final String TAG = "MyExpandableListView";
    /**
     * Three distinct tag values, set on the labels, that let a ContentClick tell which label was
     * tapped by reading view.getTag().
     */
    private int PRAISETEXTV = 4080;
    private int REPLYTEXTV = 4081;
    private int DELETETEXTV = 4082;
    private Context context;
    private TextView mPraiseTextView;

    private TextView mReplyTextView;

    private TextView mDeleteTextView;

    /**
     * Root of the strip built by setPopView; null until that method runs. popShowAtCentral
     * measures it.
     */
    private LinearLayout mGroupLayout;
    private PopupWindow mGroupPopWindow;
    private PopupWindow mChildPopWindow;

    private int dragPointY;
    private int dragPointB;
    private int itemHeight;
    private int itemPosition;
    /**
     * Receiver for label taps; when it is null, taps are only logged.
     */
    public ContentClick mContentClick;
    View itemView;
    int moveY;


    public MyExpandableListView(Context context) {

        super(context);
        this.context = context;
    }


    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initView(Context context) {
        //监听滑动

        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_TOUCH_SCROLL
                        || view.getLastVisiblePosition() == view.getCount() - 1) {

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * Returns the x offset that puts the strip's centre at the screen's centre: a 1080 px wide
     * screen and a 600 px strip give 540 - 300 = 240.
     */
    private int popShowAtCentral() {
        int popWidth = getWidgetWidth(mGroupLayout);
        return getScreenWidth(getContext()) / 2 - popWidth / 2;
    }

    private int startX;
    private int startY;
    private int endX;
    private int endY;

    public static int getScreenWidth(Context context) {
        // Reads the full pixel width of the default display from the window service, whatever this
        // view's own size is.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获得控件的宽度
     *
     * @param view 控件
     * @return 控件的宽度
     */
    public static int getWidgetWidth(View view) {
        // UNSPECIFIED specs with size 0 let the view report the width it wants with no parent
        // limit; measure also leaves that result stored on the view.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * Builds a fresh strip on each call and replaces the label fields and mGroupLayout, so any
     * earlier references point at the old views.
     */
    public View setPopView() {
        // 创建弹出式布局
        LinearLayout.LayoutParams text1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This one params object is shared by all three labels and gives each of them the same
        // weight of 1.
        text1Params.weight = 1;
        mPraiseTextView = new TextView(getContext());
        mPraiseTextView.setText("点赞");
        mPraiseTextView.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        // The size goes through DensityUtils.px2sp before setTextSize, which takes sp.
        mPraiseTextView.setTextSize(DensityUtils.px2sp(getContext(), 36));
        mPraiseTextView.setTextColor(getResources().getColor(R.color.textColor));
        mPraiseTextView.setBackgroundResource(R.color.bg);
        mPraiseTextView.setGravity(Gravity.CENTER);
        mPraiseTextView.setLayoutParams(text1Params);
        mPraiseTextView.setOnClickListener(this);
        // All three labels share one listener, so this tag is what tells them apart inside the
        // ContentClick callback.
        mPraiseTextView.setTag(PRAISETEXTV);

        mReplyTextView = new TextView(getContext());
        mReplyTextView.setText("回复");
        mReplyTextView.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        mReplyTextView.setTextSize(DensityUtils.px2sp(getContext(), 36));
        mReplyTextView.setTextColor(getResources().getColor(R.color.textColor));
        mReplyTextView.setBackgroundResource(R.color.bg);
        mReplyTextView.setGravity(Gravity.CENTER);
        mReplyTextView.setLayoutParams(text1Params);
        mReplyTextView.setOnClickListener(this);
        mReplyTextView.setTag(REPLYTEXTV);

        mDeleteTextView = new TextView(getContext());
        mDeleteTextView.setText("删除");
        mDeleteTextView.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        mDeleteTextView.setTextSize(DensityUtils.px2sp(getContext(), 36));
        mDeleteTextView.setTextColor(getResources().getColor(R.color.textColor));
        mDeleteTextView.setBackgroundResource(R.color.bg);
        mDeleteTextView.setGravity(Gravity.CENTER);
        mDeleteTextView.setLayoutParams(text1Params);
        mDeleteTextView.setOnClickListener(this);
        mDeleteTextView.setTag(DELETETEXTV);

        LinearLayout.LayoutParams addImageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Divider containers are 1 px wide and 50 dp tall; with 10 dp padding above and below, the
        // line drawn inside is 30 dp tall.
        addImageLayoutParams.width = 1;
        addImageLayoutParams.height = DensityUtils.dp2px(getContext(), 50);
        LinearLayout.LayoutParams addImageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addImageLayoutParams.width = 1;
        addImageLayoutParams.height = DensityUtils.dp2px(getContext(), 50);
        LinearLayout addImageLayout1 = new LinearLayout(getContext());
        ImageView image1 = new ImageView(getContext());
        image1.setBackgroundResource(R.color.divider);
        // The ImageView fills its container, so its divider colour shows as a thin vertical line.
        image1.setLayoutParams(addImageParams);
        addImageLayout1.addView(image1);
        addImageLayout1.setPadding(DensityUtils.dp2px(getContext(), 0), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 0), DensityUtils.dp2px(getContext(), 10));
        addImageLayout1.setLayoutParams(addImageLayoutParams);

        LinearLayout addImageLayout2 = new LinearLayout(getContext());
        ImageView image2 = new ImageView(getContext());
        image2.setBackgroundResource(R.color.divider);
        image2.setLayoutParams(addImageParams);
        addImageLayout2.addView(image2);
        addImageLayout2.setPadding(DensityUtils.dp2px(getContext(), 0), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 0), DensityUtils.dp2px(getContext(), 10));
        addImageLayout2.setLayoutParams(addImageLayoutParams);

        // 设置弹出PopupWindow的高度和宽度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 100));

        mGroupLayout = new LinearLayout(getContext());
        // The add order sets the layout left to right: label, divider, label, divider, label.
        mGroupLayout.addView(mPraiseTextView);
        mGroupLayout.addView(addImageLayout1);
        mGroupLayout.addView(mReplyTextView);
        mGroupLayout.addView(addImageLayout2);
        mGroupLayout.addView(mDeleteTextView);
        mGroupLayout.setBackgroundResource(R.color.bg);
        mGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
        mGroupLayout.setGravity(Gravity.CLIP_VERTICAL);
        // This call replaces the gravity set just above it, so the children end up centred.
        mGroupLayout.setGravity(Gravity.CENTER);
        mGroupLayout.setLayoutParams(layoutParams);
        return mGroupLayout;
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick");
        if (mContentClick != null) {
            mContentClick.onClick(view, itemPosition, mGroupPopWindow);
        }
    }

    public void setOnContentClickListener(ContentClick contentClick) {
        mContentClick = contentClick;
    }

    /**
     * view is the tapped label, whose tag identifies the action; position and popupWindow come
     * from this list's fields.
     */
    public interface ContentClick {
        public void onClick(View view, int position, PopupWindow popupWindow);
    }
}
