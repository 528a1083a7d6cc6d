/*
 * A tab strip of four entries stacked above a sliding underline a quarter of the screen wide and a
 * 1 px full-width line. init builds each entry from the layout top_indicator_item, with a checked
 * label and a count, taking text from the static arrays, and checks tab 0. A tab click only
 * reports its index to the listener, and the look changes only when the caller calls
 * setTabsDisplay. That method rewrites labels and counts, recolours the tabs and slides the
 * underline from where it last stopped, kept in mUnderLineFromX.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;

public class TopIndicator extends LinearLayout {
    /**
     * Static and shared by every instance; init reads the first four entries of both arrays.
     */
    public static CharSequence[] mLabels = new CharSequence[]{"全部评论","好评","中评","差评"};
    public static CharSequence[] mBottons = new CharSequence[]{"0","0","0","0"};

    private int mScreenWidth;

    private View mUnderLine;
    private View underlineLong;
    /**
     * Offset where the underline's last animation ended; 0 matches tab 0, which init checks.
     */
    private int mUnderLineFromX = 0;
    private int mUnderLineWidth;

    private OnTopIndicatorListener mTabListener;
    /**
     * These three lists are parallel, indexed by tab in the order init adds them.
     */
    private List<CheckedTextView> mCheckedList = new ArrayList<>();
    private List<TextView> mTextList = new ArrayList<>();

    private List<View> mViewList = new ArrayList<>();

    public TopIndicator(Context context) {
        super(context);
        init(context);
    }

    public TopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public TopIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width of each tab label and of the underline; for example, 1080 px gives 270 px.
        mUnderLineWidth = mScreenWidth / 4;
        mUnderLine = new View(context);
        underlineLong = new View(context);
        mUnderLine.setBackgroundColor(getResources().getColor(R.color.comment_type_good));

        LinearLayout.LayoutParams underLineParams = new LayoutParams(
                mUnderLineWidth, 2);

        underlineLong.setBackgroundColor(getResources().getColor(R.color.login_line));
        LayoutParams underLineParamsLong = new LayoutParams(
                mScreenWidth, 1);


        LinearLayout topLayout = new LinearLayout(context);
        LayoutParams topLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        topLayout.setOrientation(HORIZONTAL);

        /*********************指示器上TextView添加*******************************/


        LayoutInflater inflater = LayoutInflater.from(context);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Weight 1 on every entry gives the four equal shares of spare width in the row.
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // Fixed at four, so mLabels and mBottons need at least four entries.
        int size = 4;
        for (int i = 0; i < size; i++) {
            final int index = i;
            // Inflated with no parent, so the item root's XML layout params are dropped; params
            // from addView is used instead.
            View view = inflater.inflate(R.layout.top_indicator_item,null);
            CheckedTextView itemName = (CheckedTextView) view.findViewById(R.id.critic);
            TextView critic_botton = (TextView) view.findViewById(R.id.critic_botton);
            LayoutParams layoutParams = new LayoutParams(
                    mUnderLineWidth,
                    LayoutParams.MATCH_PARENT);
            itemName.setLayoutParams(layoutParams);
            TextView gapview = (TextView) view.findViewById(R.id.gap_view);

            // The last tab hides its gap view, so no gap follows the final entry.
            if(index==3){
                gapview.setVisibility(GONE);
            }

            itemName.setText(mLabels[i]);

            critic_botton.setText(mBottons[i]);
            topLayout.addView(view,params);
            // The tag holds the tab index, which setTabsDisplay compares with the selected index.
            itemName.setTag(index);
            mCheckedList.add(itemName);
            mTextList.add(critic_botton);
            mViewList.add(view);
            // Only reports the index; the checked state, colours and underline stay as they are
            // until setTabsDisplay is called.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabListener != null){
                        mTabListener.onIndicatorSelected(index);
                    }
                }
            });
            if (i == 0){
                itemName.setChecked(true);
                itemName.setTextColor(getResources().getColor(R.color.comment_type_good));
            }else {
                itemName.setChecked(false);
                itemName.setTextColor(getResources().getColor(R.color.comment_item_gray));
            }
        }


        // Added in vertical order: the tab row, then the 2 px underline, then the 1 px line across
        // the full width.
        addView(topLayout,topLayoutParams);
        addView(mUnderLine, underLineParams);
        addView(underlineLong,underLineParamsLong);
    }

    /**
     * strs and ints need at least as many entries as there are tabs (four), or indexing throws. An
     * index outside 0-3 leaves every tab unchecked, yet the underline still moves to
     * mUnderLineWidth * index.
     */
    public void setTabsDisplay(Context context, int index, String[] strs, int[] ints) {
        int size = mCheckedList.size();
        for (int i = 0; i < size; i++) {
            CheckedTextView checkedTextView = mCheckedList.get(i);
            TextView mSubText = mTextList.get(i);
            checkedTextView.setText(strs[i]);
            mSubText.setText(Integer.toString(ints[i]));

            if (((Integer) checkedTextView.getTag()) == index) {
                checkedTextView.setChecked(true);
                checkedTextView.setTextColor(getResources().getColor(R.color.comment_type_good));
                mSubText.setTextColor(getResources().getColor(R.color.comment_type_good));
            } else {
                checkedTextView.setChecked(false);
                checkedTextView.setTextColor(getResources().getColor(R.color.gray));
                mSubText.setTextColor(getResources().getColor(R.color.gray));
            }

        }

        doUnderLineAnimation(index);
    }



    /**
     * With fillAfter the underline is drawn at the end position while its layout stays at x 0.
     * Each animation therefore starts from the stored offset; for example, with 270 px tabs, going
     * from tab 1 to tab 3 slides from 270 to 810.
     */
    private void doUnderLineAnimation(int index) {
        TranslateAnimation animation = new TranslateAnimation(mUnderLineFromX,
                mUnderLineWidth * index, 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(150);
        mUnderLine.startAnimation(animation);
        mUnderLineFromX = mUnderLineWidth * index;
    }

    public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
        this.mTabListener = listener;
    }

    public interface OnTopIndicatorListener {
        void onIndicatorSelected(int index);
    }

}
