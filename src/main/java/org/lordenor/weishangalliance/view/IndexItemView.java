/*
 * Builds a vertical ranked list of article rows inside itself. Each init call inflates one row
 * layout per entry of a bean's data list, numbers the row from 1 with a badge background picked by
 * its position, fills in the title and view_times text, and appends the row. initDisplay shows at
 * most 3 rows and initArticleTopData at most 8. Clicks are wired only while rows are inflated, so
 * setOnItemClickListener must come before the init call. Rows from earlier calls are kept, not
 * removed.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.ArticleRecoBean;
import org.lordenor.weishangalliance.bean.ArticleTopBean;

public class IndexItemView extends LinearLayout {
    LinearLayout linearLayout;
    LinearLayout.LayoutParams params;
    private View view;
    private Context context;
    private TextView imageViewLeft;
    private ImageView imageViewRight;
    private TextView newsContent;
    private TextView criticNum;
    List<String> list;
    /**
     * Entries kept from the last initDisplay call that got a non-null bean; initDisplay reads them
     * again when it later gets null.
     */
    List<ArticleRecoBean.DataBean> dataBeanList;
    /**
     * Entries from the last initArticleTopData call; only read inside that call.
     */
    List<ArticleTopBean.DataBean> topList;
    /**
     * Checked as each row is inflated: rows built while it is null get no click handler. Rows that
     * did get a handler call whatever listener is set at tap time.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public IndexItemView(Context context) {
        this(context, null);
    }

    public IndexItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView uses the parameter, so it can run before the context field is set; the field is
        // what both init methods inflate rows with.
        initView(context);
        this.context = context;

    }

    /**
     * Makes this layout stack rows top to bottom over a transparent background.
     */
    private void initView(Context context) {

        linearLayout = new LinearLayout(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }


    /**
     * Appends up to three rows from the bean's data, badged 1, 2 and 3 with three distinct
     * drawables.
     */
    public void initDisplay(ArticleRecoBean articleRecoBean) {
        // A null bean keeps the list from an earlier call, so the same rows are appended again.
        if (articleRecoBean != null) {
            dataBeanList = articleRecoBean.data;
        }
        // Caps the rows at three: 5 entries give 3 rows, 2 entries give 2, and an empty list gives
        // none.
        int mDataSize = 3;
        if (dataBeanList.size() <= 3) {
            mDataSize = dataBeanList.size();
        }
        for (int i = 0; i < mDataSize; i++) {
            // Final copy of the index for the click handler to capture, since the loop variable
            // keeps changing.
            final int j = i;
            view = LayoutInflater.from(context).inflate(R.layout.activity_index_item_layout, null);
            imageViewLeft = (TextView) view.findViewById(R.id.image_index_left);
            if (i == 0) {
                imageViewLeft.setBackgroundResource(R.drawable.rect_one_drawable);
                // Integer addition happens before string concatenation, so index 0 shows "1", not
                // "01".
                imageViewLeft.setText(i+1+"");
            } else if (i == 1) {
                imageViewLeft.setBackgroundResource(R.drawable.rect_two_drawable);
                imageViewLeft.setText(i+1+"");
            } else {
                imageViewLeft.setBackgroundResource(R.drawable.rect_three_drawable);
                imageViewLeft.setText(i+1+"");
            }
            imageViewRight = (ImageView) view.findViewById(R.id.image_index_right);
            newsContent = (TextView) view.findViewById(R.id.news_item_content);
            criticNum = (TextView) view.findViewById(R.id.index_comment_num);
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Padding values are raw pixels: 10 px above and below each row.
            view.setPadding(0, 10, 0, 10);
            newsContent.setText(dataBeanList.get(i).title);
            criticNum.setText(dataBeanList.get(i).view_times);
            addView(view, params);
            // The index passed on counts from 0 within this call, not among all children already
            // in this layout.
            if (onItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClickListener(v,j);
                    }
                });

            }

        }
    }
    /**
     * Builds rows the same way as initDisplay, for up to eight entries; a null bean adds nothing.
     */
    public void initArticleTopData(ArticleTopBean articleTopBean){
        if (articleTopBean!=null){
            topList = articleTopBean.data;
            // Caps at eight: 12 entries give 8 rows, 3 entries give 3.
            int mTopSize = 8;
            if (topList.size()<=8){
                mTopSize = topList.size();
            }
            for (int i = 0; i < mTopSize; i++) {
                final int j =i;
                Log.e("position",j+":位置");
                view = LayoutInflater.from(context).inflate(R.layout.activity_index_item_layout, null);
                imageViewLeft = (TextView) view.findViewById(R.id.image_index_left);
                // Rows numbered 1 to 3 share rect_three_drawable; rows from 4 onward use
                // rect_four_drawable.
                if (i<=2){
                    imageViewLeft.setBackgroundResource(R.drawable.rect_three_drawable);
                }else {
                    imageViewLeft.setBackgroundResource(R.drawable.rect_four_drawable);
                }
                imageViewLeft.setText(i+1+"");
                imageViewRight = (ImageView) view.findViewById(R.id.image_index_right);
                newsContent = (TextView) view.findViewById(R.id.news_item_content);
                criticNum = (TextView) view.findViewById(R.id.index_comment_num);
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                view.setPadding(0, 10, 0, 10);
                newsContent.setText(topList.get(i).title);
                criticNum.setText(topList.get(i).view_times);
                addView(view, params);
                if (onItemClickListener != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClickListener(v,j);
                        }
                    });

                }

            }
        }

    }


    /**
     * Receives the tapped row view and its 0-based index within the call that built it.
     */
    public  interface OnItemClickListener{
        public void onItemClickListener(View v, int position);
    }
}
