/*
 * Extends ListView so that a short tap on a row opens a three-action popup over it. On finger
 * down, onTouchEvent records the touched row, its height and how far down the row the finger
 * landed. On finger up, if the finger moved less than 5 px vertically, it builds the strip with
 * setPopView, wraps it in a new PopupWindow and shows it anchored on that row. popShowAtCentral
 * supplies the horizontal offset and reads the layout that setPopView just built, so the order
 * matters. Label taps reach onClick, which forwards them to ContentClick with the row position and
 * the popup.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.utils.DensityUtils;

public class MyListView extends ListView implements View.OnClickListener {

    /**
     * Tag values that let a ContentClick tell the three labels apart through view.getTag().
     */
    int PRAISETEXTV = 4080;
    int REPLYTEXTV = 4081;
    int DELETETEXTV = 4082;
    private TextView praiseTextV2;
    private TextView replyTextV2;
    private TextView deleteTextV2;
    /**
     * Strip built by the most recent setPopView call; popShowAtCentral measures it.
     */
    LinearLayout layout;
    int dragPointY;
    int dragPointB;
    int itemHeight;
    /**
     * Adapter position under the last finger-down; it is INVALID_POSITION when the touch missed
     * every row.
     */
    int itemPosition;
    public ContentClick contentClick;
    View itemView;
    /**
     * Vertical travel of the current gesture in pixels; reset on finger-down and read on
     * finger-up.
     */
    int moveY;
    /**
     * Popup created on the last tap; handed to ContentClick with each label tap.
     */
    PopupWindow popWindow;

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    private void initView() {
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                moveY = 0;   // a new gesture: the last drag's travel is no longer this one's
                itemPosition = pointToPosition(startX, startY);//获取选中条目的位置
                // Children are counted from the first visible row: adapter position 12 with row 10
                // at the top is child 2.
                itemView = getChildAt(itemPosition - getFirstVisiblePosition());//选中条目视图对象
                // A touch outside any row gives position -1, getChildAt returns null for that
                // index, and no popup is shown on release.
                if (itemView != null) {
                    //获取焦点在item中的位置
                    dragPointY = startY - itemView.getTop();
                    //条目高度
                    itemHeight = itemView.getHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel counts, so a sideways drag still reads as a tap if it stays
                // under 5 px up or down.
                moveY = (int) (event.getY() - startY);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("TAG", "ACTION_UP" + Math.abs(moveY));
                // Under 5 px of vertical travel counts as a tap: a moveY of 3 opens the popup,
                // while a moveY of -8 (a scroll) does not.
                if (Math.abs(moveY) < 5) {
                    // A new popup is built on each tap, together with a new strip from setPopView.
                    popWindow = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    popWindow.setContentView(setPopView());
                    // Being focusable with a background set lets the popup take key input and be
                    // dismissed by back or by a touch outside it.
                    popWindow.setFocusable(true);
                    popWindow.setBackgroundDrawable(new BitmapDrawable());
                    ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.divider));
                    // This ColorDrawable replaces the BitmapDrawable set just above, so the
                    // popup's background is the divider colour.
                    popWindow.setBackgroundDrawable(cd);
                    if (popWindow != null && itemView != null) {
                        // showAsDropDown places the popup below the row, and the negative y offset
                        // lifts it up to the touch point: a row 120 px tall touched 50 px from its
                        // top gives -70. The x offset centres the popup on screen when the row
                        // starts at the left edge.
                        popWindow.showAsDropDown(itemView, this.popShowAtCentral(), -(itemHeight - dragPointY));
                    }
                }
                break;


        }
        // Every event still goes to ListView, so scrolling and item clicks keep working; this
        // method only watches the gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Centres the strip: a screen 720 px wide and a strip 400 px wide give 360 - 200 = 160. It
     * needs the layout built by setPopView.
     */
    private int popShowAtCentral() {
        int popWidth = getWidgetWidth(layout);
        return getScreenWidth(getContext()) / 2 - popWidth / 2;
    }

    /**
     * Finger-down point in this view's coordinates; ACTION_MOVE subtracts startY to get moveY.
     */
    int startX;
    int startY;
    int endX;
    int endY;

    /**
     * Builds the same strip as MyExpandableListView's setPopView, except that the text size passes
     * 18 through DensityUtils.px2sp. Each call replaces the label fields and layout.
     */
    public View setPopView() {
        // 创建弹出式布局
        LinearLayout.LayoutParams text1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The shared params give each of the three labels a weight of 1.
        text1Params.weight = 1;
        praiseTextV2 = new TextView(getContext());
        praiseTextV2.setText("点赞");
        praiseTextV2.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        praiseTextV2.setTextSize(DensityUtils.px2sp(getContext(), 18));
        praiseTextV2.setTextColor(getResources().getColor(R.color.textColor));
        praiseTextV2.setBackgroundResource(R.color.bg);
        praiseTextV2.setGravity(Gravity.CENTER);
        praiseTextV2.setLayoutParams(text1Params);
        praiseTextV2.setOnClickListener(this);
        // All three labels share this class as listener, so the tag is what tells them apart in
        // the callback.
        praiseTextV2.setTag(PRAISETEXTV);

        replyTextV2 = new TextView(getContext());
        replyTextV2.setText("回复");
        replyTextV2.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        replyTextV2.setTextSize(DensityUtils.px2sp(getContext(), 18));
        replyTextV2.setTextColor(getResources().getColor(R.color.textColor));
        replyTextV2.setBackgroundResource(R.color.bg);
        replyTextV2.setGravity(Gravity.CENTER);
        replyTextV2.setLayoutParams(text1Params);
        replyTextV2.setOnClickListener(this);
        replyTextV2.setTag(REPLYTEXTV);

        deleteTextV2 = new TextView(getContext());
        deleteTextV2.setText("删除");
        deleteTextV2.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        deleteTextV2.setTextSize(DensityUtils.px2sp(getContext(), 18));
        deleteTextV2.setTextColor(getResources().getColor(R.color.textColor));
        deleteTextV2.setBackgroundResource(R.color.bg);
        deleteTextV2.setGravity(Gravity.CENTER);
        deleteTextV2.setLayoutParams(text1Params);
        deleteTextV2.setOnClickListener(this);
        deleteTextV2.setTag(DELETETEXTV);

        LinearLayout.LayoutParams addImageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Divider containers are 1 px wide and 50 dp tall; with 10 dp padding above and below, the
        // inner line is 30 dp tall.
        addImageLayoutParams.width = 1;
        addImageLayoutParams.height = DensityUtils.dp2px(getContext(), 50);
        LinearLayout.LayoutParams addImageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addImageLayoutParams.width = 1;
        addImageLayoutParams.height = DensityUtils.dp2px(getContext(), 50);
        LinearLayout addImageLayout1 = new LinearLayout(getContext());
        ImageView image1 = new ImageView(getContext());
        image1.setBackgroundResource(R.color.divider);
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

        // Children are added left to right: label, divider, label, divider, label.
        layout = new LinearLayout(getContext());
        layout.addView(praiseTextV2);
        layout.addView(addImageLayout1);
        layout.addView(replyTextV2);
        layout.addView(addImageLayout2);
        layout.addView(deleteTextV2);

        layout.setBackgroundResource(R.color.bg);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    public static int getScreenWidth(Context context) {
        // Reads the full pixel width of the default display, whatever this list's own width is.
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
        // UNSPECIFIED specs with size 0 make the view report its preferred width with no parent
        // limit.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    @Override
    public void onClick(View view) {
        // Forwards the tapped label together with the row under the last finger-down and the popup
        // that is showing it.
        if (contentClick != null) {
            contentClick.onClick(view, itemPosition, popWindow);
        }
    }

    public void setOnContentClickListener(ContentClick contentClick) {
        this.contentClick = contentClick;
    }

    /**
     * view is the tapped label, position is the row that was touched, and popupWindow is the popup
     * created for that tap.
     */
    public interface ContentClick {
        public void onClick(View view, int position, PopupWindow popupWindow);
    }
}
