/*
 * Lets the user write a comment on the item whose id CommentFragment.crid holds, pick level "1",
 * "2" or "3" by tapping the good, middle or bad layout, and send it with WSHttpIml.submitComment.
 * Three tag flags record which level is selected, and the click handler redraws all three icons
 * and labels when the choice changes. The answer arrives as a SubmitComment event on the EventBus.
 * That handler dismisses the progress dialog, then either returns to CreditReviewActivity on its
 * comment tab or toasts a message for the returned code.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a_test_roundrectf.ImageUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.SubmitComment;
import org.lordenor.weishangalliance.fragment.CommentFragment;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.DensityUtils;
import org.lordenor.weishangalliance.utils.GetGPS;

/**
 * 创作评论详情
 *
 */

@ContentView(R.layout.activity_comment_details)
public class CommentDetailsActivity  extends BaseActivity {

    /**
     * Each level has a layout that takes the click, an icon redrawn by setImage or
     * setDefaultImage, and a label whose colour marks the selection.
     */
    @ViewInject(R.id.good_comment_layout) RelativeLayout goodCommentLayout;
    @ViewInject(R.id.good_comment_iv) ImageView goodCommentIv;
    @ViewInject(R.id.good_comment_tv) TextView goodCommentTv;

    @ViewInject(R.id.middle_comment_layout) RelativeLayout middleCommentLayout;
    @ViewInject(R.id.middle_comment_iv) ImageView middleCommentIv;
    @ViewInject(R.id.middle_comment_tv) TextView middleCommentTv;

    @ViewInject(R.id.bad_comment_layout) RelativeLayout badCommentLayout;
    @ViewInject(R.id.bad_comment_iv) ImageView badCommentIv;
    @ViewInject(R.id.bad_comment_tv) TextView badCommentTv;

    @ViewInject(R.id.tv_left) TextView tvLeft;
    @ViewInject(R.id.tv_title) TextView tvTitle;
    @ViewInject(R.id.tv_right) TextView tvRight;
    @ViewInject(R.id.et_comment)EditText etComment;

    @ViewInject(R.id.activityRoot)
    LinearLayout activityRootView;

    /**
     * Sent as the level of submitComment; it starts at "1" to match the good icon that initView
     * draws as selected.
     */
    String level = "1"; //评论等级
    /**
     * A false tag marks the level now selected, and a click redraws only when its tag is true, so
     * tapping the current level again changes nothing on screen. After onCreate and after every
     * redraw exactly one of the three is false.
     */
    boolean tag1 = false;
    boolean tag2 = true;
    boolean tag3 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Injection must come before initView, which sets texts on the views, and before
        // showKeyboard, which reads etComment.
        ViewUtils.inject(this);
        initView();
        showKeyboard();
    }

    private void initView(){
        tvLeft.setText(" 返回");
        tvTitle.setText("评论");
        tvRight.setText("发送");

        // Draws the same icons as the good branch of commentTypeLayout but sets only the good
        // label's colour.
        setImage(goodCommentIv, R.drawable.blue_bg_icon_, true);
        goodCommentTv.setTextColor(getResources().getColor(R.color.comment_type_default));
        setDefaultImage(middleCommentIv, R.drawable.yellow_bg_icon_, true);
        setDefaultImage(badCommentIv,R.drawable.gray_bg_icon_, true);
    }


    @OnClick({R.id.good_comment_layout,R.id.middle_comment_layout,R.id.bad_comment_layout})
    private void commentTypeLayout(View v){
        // Example: with good selected, a tap on the middle layout sets level to "2", finds tag2
        // true, clears tag2 and sets tag1 and tag3. It then redraws the middle icon with setImage
        // and the others with setDefaultImage, and gives the middle label the default colour.
        // level is assigned before the tag check, so it is set even when nothing is redrawn.
        switch (v.getId()){
            case R.id.good_comment_layout:
                level = "1";
                if(tag1){
                    tag1 = false;
                    tag2 = true;
                    tag3 = true;
                    setImage(goodCommentIv, R.drawable.blue_bg_icon_, true);
                    setDefaultImage(middleCommentIv, R.drawable.yellow_bg_icon_, true);
                    setDefaultImage(badCommentIv,R.drawable.gray_bg_icon_, true);
                    goodCommentTv.setTextColor(getResources().getColor(R.color.comment_type_default));
                    middleCommentTv.setTextColor(getResources().getColor(R.color.comment_type_middle));
                    badCommentTv.setTextColor(getResources().getColor(R.color.comment_type_bad));
                }
                break;
            case R.id.middle_comment_layout:
                level = "2";
                if(tag2){
                    tag2 = false;
                    tag1 = true;
                    tag3 = true;
                    setImage(middleCommentIv, R.drawable.yellow_bg_icon_, true);
                    setDefaultImage(goodCommentIv, R.drawable.blue_bg_icon_, true);
                    setDefaultImage(badCommentIv,R.drawable.gray_bg_icon_, true);
                    goodCommentTv.setTextColor(getResources().getColor(R.color.comment_type_good));
                    middleCommentTv.setTextColor(getResources().getColor(R.color.comment_type_default));
                    badCommentTv.setTextColor(getResources().getColor(R.color.comment_type_bad));
                }
                break;
            case R.id.bad_comment_layout:
                level = "3";
                if(tag3){
                    tag3 = false;
                    tag1 = true;
                    tag2 = true;
                    setImage(badCommentIv,R.drawable.gray_bg_icon_, true);
                    setDefaultImage(goodCommentIv, R.drawable.blue_bg_icon_, true);
                    setDefaultImage(middleCommentIv, R.drawable.yellow_bg_icon_, true);
                    goodCommentTv.setTextColor(getResources().getColor(R.color.comment_type_good));
                    middleCommentTv.setTextColor(getResources().getColor(R.color.comment_type_middle));
                    badCommentTv.setTextColor(getResources().getColor(R.color.comment_type_default));
                }
                break;
        }
    }

    /**
     * 设置选中状态的图片
     */
    private void setImage(ImageView imageV, int res, boolean isOpen) {

        // Passes 57 dp and 22 dp, converted by dp2px, as the two sizes, with a duration of 100;
        // isOpen goes to ImageUtil unchanged.
        int width = DensityUtils.dp2px(this, 57);
        int defaultState = DensityUtils.dp2px(this, 22);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        int durationTime = 100;
        if (isOpen) {
            ImageUtil.getInstance().setImage(width, defaultState,imageV, bitmap, durationTime, isOpen);
        } else {
            ImageUtil.getInstance().setImage(width, defaultState, imageV, bitmap, durationTime, isOpen);
        }
    }

    /**
     * Unlike setImage, hands ImageUtil 22 dp for both sizes and always false, whatever isOpen
     * holds; it is used for the icons that are not selected.
     */
    private void setDefaultImage(ImageView imageV,int res, boolean isOpen){
        int width = DensityUtils.dp2px(this, 57);
        int defaultState = DensityUtils.dp2px(this, 22);
        int durationTime = 100;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        ImageUtil.getInstance().setImage(defaultState, defaultState,imageV, bitmap, durationTime, false);
    }


    @OnClick(R.id.tv_left)
    private void goBack(View v){
        // Index 1 makes CreditReviewActivity show its CommentFragment tab; the back key below
        // takes the same path.
        CreditReviewActivity.jumpCreditReviewActivity(CommentDetailsActivity.this,1);
        finish();
        overridePendingTransition(R.anim.in_from_down,R.anim.out_to_up);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returning true consumes the back key, so the default finish does not run as well.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            CreditReviewActivity.jumpCreditReviewActivity(CommentDetailsActivity.this,1);
            finish();
            overridePendingTransition(R.anim.in_from_down,R.anim.out_to_up);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }


    @OnClick(R.id.tv_right)
    public void tvRight(View v){
        // Sends only when the trimmed text is not empty and crid is set; empty text gets a toast,
        // while an unset crid makes the tap do nothing. The progress dialog shown here stays up
        // until onEventMainThread dismisses it.
        if(etComment != null){
            if(!"".equals(etComment.getText().toString().trim())){
                if(!"".equals(CommentFragment.crid) && CommentFragment.crid!=null) {
                    String crid = CommentFragment.crid;
                    String comment = etComment.getText().toString().trim();
                    String token = BaseApplication.application.getUserToken();
                    String lo = String.valueOf(GetGPS.getInstance().getLongitude());
                    String la = String.valueOf(GetGPS.getInstance().getLatitude());
                    ProgressDialogUtil.showProgress(CommentDetailsActivity.this, "正在提交。。。");
                    le("crid--" + crid + "--leve--" + level);
                    token = BaseApplication.application.getUserToken();
                    WSHttpIml.getInstance().submitComment(crid, level, comment,token,lo,la);
                }
            }else{
                T.showShort(this, "评论内容不可以为空！");
            }
        }
    }


    /**
     * EventBus
     * network return submit comment
     */
    public void onEventMainThread(SubmitComment submitComment){
        // EventBus delivers each SubmitComment posted while this activity is registered to this
        // method on the main thread, so toasts and finish run on the UI thread. On failure msg
        // holds a code; for example "3012" gives the 30-second rate message, and any code not
        // listed reaches the last branch, which shows msg itself.
        ProgressDialogUtil.dismiss();
        if(submitComment.status){
            T.showShort(this, "提交成功！");
            CreditReviewActivity.jumpCreditReviewActivity(CommentDetailsActivity.this,1);
            finish();
            overridePendingTransition(R.anim.in_from_down,R.anim.out_to_up);
        }else if(submitComment.status == false && submitComment.msg.equals("3012")){
            T.showShort(this, "评论太频繁 间隔30秒！");
        }else if(submitComment.status == false && submitComment.msg.equals("3013")){
            T.showShort(this, "评论失败！");
        }else if(submitComment.status == false && submitComment.msg.equals("3014")){
            T.showShort(this, "评论字数超过限制(<140)！");
        }else if (submitComment.status == false && submitComment.msg.equals("3015")){
            T.showShort(this, "回复字数超过限制(<125)！");
        }else if (submitComment.status == false && submitComment.msg.equals("2")){
            T.showShort(this, "参数为空！");
        }else if (submitComment.status == false && submitComment.msg.equals("3011")){
            T.showShort(this, "不允许对自己评论！");
        }else {
            T.showShort(this, "未知错误！msg:" + submitComment.msg);
        }
    }

    /**
     * 显示销毁输入法
     */
    private void showKeyboard(){
        // toggleSoftInput flips the keyboard's current state, so it opens here when it was hidden
        // as the screen appears.
        InputMethodManager inputManager =  (InputMethodManager)etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
