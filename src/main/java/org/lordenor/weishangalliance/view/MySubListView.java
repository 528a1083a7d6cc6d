/*
 * A ListView that treats a touch ending with under 5 px of vertical travel as a tap on a row, and
 * shows a popup menu with two text buttons over that row. ACTION_DOWN records the start point and
 * finds the row under the finger, ACTION_MOVE keeps the vertical travel, and ACTION_UP builds the
 * popup with setPopView and places it with popShowAtCentral. popShowAtCentral measures the layout
 * that setPopView has just built, so setPopView must run first. A click on either button goes to
 * the registered ContentClick with the tapped row's position and the popup.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.utils.DensityUtils;

public class MySubListView extends ListView implements
        View.OnClickListener {

    public MySubListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySubListView(Context context) {
        super(context);
    }

    /**
     * REPLYTEXTV and DELETETEXTV are set as tags on the popup buttons, so a ContentClick receiver
     * can tell them apart through getTag.
     */
    int PRAISETEXTV = 4080;
    int REPLYTEXTV = 4081;
    int DELETETEXTV = 4082;


    private TextView replyTextV2;

    private TextView deleteTextV2;


    /**
     * A new popup is created on each qualifying ACTION_UP, replacing the previous reference.
     */
    PopupWindow popWindow;
    int startX;
    int startY;
    int endX;
    int endY;
    /**
     * Signed vertical travel from the ACTION_DOWN point; ACTION_UP compares only its absolute
     * value.
     */
    int moveY;
    int itemPosition;
    View itemView;

    // 触点相对于条目顶部的y坐标
    int dragPointY;
    int dragPointB;
    /**
     * Height of the row that was touched; with dragPointY it sets the popup's vertical offset.
     */
    int itemHeight;
    /**
     * Root of the most recent popup content; setPopView assigns it and popShowAtCentral measures
     * it.
     */
    LinearLayout layout;


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                moveY = 0;   // a new gesture: the last drag's travel is no longer this one's


                // On empty space pointToPosition returns INVALID_POSITION (-1); the child index is
                // then out of range and getChildAt returns null, so no popup is shown.
                itemPosition = pointToPosition(startX, startY);

                // Adapter positions become child indices by subtracting the first visible
                // position; for example, position 12 with first visible 10 gives child 2.
                itemView = getChildAt(itemPosition - getFirstVisiblePosition());
                if (itemView != null) {
                    // Finger offset inside the row; for example, startY 230 with the row top at
                    // 200 gives 30.
                    dragPointY = startY - itemView.getTop();
                    itemHeight = itemView.getHeight();

                }

                break;
            case MotionEvent.ACTION_UP:
                Log.e("TAG", "ACTION_UP" + Math.abs(moveY));
                // 未滑动时视为点击，在条目处弹出菜单
                if (Math.abs(moveY) < 5 && itemView != null) {
                    popWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popWindow.setContentView(setPopView());
                    // A focusable popup takes the back key, and together with a background
                    // drawable a touch outside closes it.
                    popWindow.setFocusable(true);

                    popWindow.setBackgroundDrawable(new BitmapDrawable());
                    ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.divider));
                    popWindow.setBackgroundDrawable(cd);
                    // showAsDropDown puts the popup under the row's bottom edge, and moving it up
                    // by itemHeight - dragPointY puts its top at the finger. For example, height
                    // 120 and dragPointY 30 give -90, so the top sits 30 px below the row top.
                    popWindow.showAsDropDown(itemView, popShowAtCentral(), -(itemHeight - dragPointY));

                }


                break;

            case MotionEvent.ACTION_MOVE:


                // Measured against startY, not the previous move event, so moving away and back
                // again can still count as a tap.
                moveY = (int) (ev.getY() - startY);
                break;
        }

        // The event is always passed on, so scrolling and the list's own item clicks still work
        // alongside the popup.
        return super.onTouchEvent(ev);

    }


    /**
     * For example, a screen 1080 px wide and a layout measured at 400 px give 340, taken as an
     * offset from the row's left edge. This reads layout, so setPopView must have run first.
     */
    private int popShowAtCentral() {
        return getScreenWidth(getContext()) / 2 - getWidgetWidth(layout) / 2;
    }

    /**
     * Creates new views on every call and overwrites replyTextV2, deleteTextV2 and layout. It
     * returns a horizontal row: the reply button, a divider column, then the delete button.
     */
    public View setPopView() {

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Both buttons share this weight of 1, so they split any spare width equally.
        textParams.weight = 1;
        /*************************************** 回复按钮 *****************************************/
        replyTextV2 = new TextView(getContext());
        replyTextV2.setText("回复");
        replyTextV2.setPadding(DensityUtils.dp2px(getContext(), 20f), DensityUtils.dp2px(getContext(), 10f),
                DensityUtils.dp2px(getContext(), 20f), DensityUtils.dp2px(getContext(), 10f));
        replyTextV2.setTextSize(DensityUtils.px2sp(getContext(), 18f));
        replyTextV2.setTextColor(getResources().getColor(R.color.textColor));
        replyTextV2.setBackgroundResource(R.color.bg);
        replyTextV2.setGravity(Gravity.CENTER);
        replyTextV2.setLayoutParams(textParams);
        replyTextV2.setOnClickListener(this);
        replyTextV2.setTag(REPLYTEXTV);
        /****************************************** 删除按钮 ***************************************/
        deleteTextV2 = new TextView(getContext());
        deleteTextV2.setText("删除");
        deleteTextV2.setPadding(DensityUtils.dp2px(getContext(), 20f), DensityUtils.dp2px(getContext(), 10f),
                DensityUtils.dp2px(getContext(), 20f), DensityUtils.dp2px(getContext(), 10f));
        deleteTextV2.setTextSize(DensityUtils.px2sp(getContext(), 18f));
        deleteTextV2.setTextColor(getResources().getColor(R.color.textColor));
        deleteTextV2.setBackgroundResource(R.color.bg);
        deleteTextV2.setGravity(Gravity.CENTER);
        deleteTextV2.setLayoutParams(textParams);
        deleteTextV2.setOnClickListener(this);
        deleteTextV2.setTag(DELETETEXTV);


        LinearLayout.LayoutParams addImageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The divider column is 1 px wide and 50 dp tall.
        addImageLayoutParams.width = 1;
        addImageLayoutParams.height = DensityUtils.dp2px(getContext(), 50);


        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addImageLayoutParams.width = 1;
        addImageLayoutParams.height = DensityUtils.dp2px(getContext(), 50);

        // The wrapper's 10 dp top and bottom padding keeps the divider line shorter than its 50 dp
        // column.
        LinearLayout addImageLayout2 = new LinearLayout(getContext());
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setBackgroundResource(R.color.divider);
        imageView2.setLayoutParams(imageParams);
        addImageLayout2.addView(imageView2);
        addImageLayout2.setPadding(DensityUtils.dp2px(getContext(), 0), DensityUtils.dp2px(getContext(), 10f),
                DensityUtils.dp2px(getContext(), 0), DensityUtils.dp2px(getContext(), 10f));
        addImageLayout2.setLayoutParams(addImageLayoutParams);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 100));
        layout = new LinearLayout(getContext());
        layout.addView(replyTextV2);
        layout.addView(addImageLayout2);
        layout.addView(deleteTextV2);
        layout.setBackgroundResource(R.drawable.bar2);
        layout.setBackgroundResource(R.color.bg);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Measuring with UNSPECIFIED in both directions gives the view's natural size, without a
     * parent's limits. The call also leaves the view measured.
     */
    public static int getWidgetWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }


    public ContentClick contentClick;


    /**
     * Passes the itemPosition recorded at the last ACTION_DOWN and the current popup. The popup is
     * not closed here, so the receiver decides whether to dismiss it.
     */
    @Override
    public void onClick(View v) {


        if (contentClick != null) {
            contentClick.onClick(v, itemPosition, popWindow);
        }
    }

    public void setOnContentClickListener(ContentClick listener) {
        this.contentClick = listener;
    }

    public interface ContentClick {
        void onClick(View view, int position, PopupWindow popWindow);
    }



}
