/*
 * Lets the user reply to a comment, or to a reply within one, and send the text with
 * WSHttpIml.replyComment. The caller puts replyTag and a serialized itemData in the intent, and
 * the send handler reads the ids from whichever event type the tag names. The answer arrives as a
 * SubmitComment on the EventBus. On success the new reply's fields go back to the caller in a
 * RESULT_OK intent; otherwise a toast explains the code.
 */
package org.lordenor.weishangalliance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.CommentContentEvent;
import org.lordenor.weishangalliance.bean.CommentReplyEvent;
import org.lordenor.weishangalliance.bean.SubmitComment;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.GetGPS;

/**
 * 评论回复
 */
@ContentView(R.layout.activity_comment_reply)
public class CommentReplyActivity extends Activity {

    private static final String TAG = "CommentReplyActivity";

    @ViewInject(R.id.tv_left) TextView tvLeft;
    @ViewInject(R.id.tv_title) TextView tvTitle;
    @ViewInject(R.id.tv_right) TextView tvRight;
    @ViewInject(R.id.et_reply) EditText etReply;

    /**
     * Kept by initView so the send handler can read replyTag and itemData later.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Views must be injected before initView sets their texts and before showKeyboard reads
        // etReply.
        ViewUtils.inject(this);
        initView();
        showKeyboard();

    }

    private void initView(){
        tvLeft.setText(" 返回");
        tvTitle.setText("回复");
        tvRight.setText("发送");

        intent = getIntent();
    }

    /**
     * 显示销毁输入法
     */
    private void showKeyboard(){
        InputMethodManager inputManager =  (InputMethodManager)etReply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
    }


    /**
     * 回复请求网络走这里
     */
    @OnClick({R.id.tv_left,R.id.tv_right})
    private void onClick(View v){
        switch(v.getId()){
            // The back button only finishes, so the caller gets no RESULT_OK intent.
            case R.id.tv_left:
                finish();
                overridePendingTransition(R.anim.in_from_down,R.anim.out_to_up);
                break;
            case R.id.tv_right:
                // The ids start empty and stay empty when replyTag is neither value; the request
                // is then still sent with empty ids as long as the text is not empty.
                String ouid = "";
                String crid = "";
                String cid = "";
                // For a top-level comment both ouid and cid come from its own id. For a reply,
                // ouid is the reply's id and cid is taken from its pid.
                if("listReply".equals(intent.getStringExtra("replyTag"))){
                    CommentContentEvent commentContentEvent = (CommentContentEvent)intent.getSerializableExtra("itemData");
                    ouid = commentContentEvent.getId();
                    crid = commentContentEvent.getCredit_id();
                    cid = commentContentEvent.getId();
                }else if("subListReply".equals(intent.getStringExtra("replyTag"))){
                    CommentReplyEvent commentReplyEvent = (CommentReplyEvent)intent.getSerializableExtra("itemData");
                    ouid = commentReplyEvent.getId();
                    crid = commentReplyEvent.getCredit_id();
                    cid = commentReplyEvent.getPid();
                }
                String replyContent = etReply.getText().toString().trim();
                String token = BaseApplication.application.getUserToken();
                String lo = Double.toString(GetGPS.getInstance().getLongitude());
                String la = Double.toString(GetGPS.getInstance().getLatitude());
                // The progress dialog shown here is dismissed by onEventMainThread once an answer
                // arrives.
                if(!"".equals(replyContent) && etReply != null){
                    ProgressDialogUtil.showProgress(this, "正在加载···");
                    token = BaseApplication.application.getUserToken();
                    WSHttpIml.getInstance().replyComment(ouid, crid, cid, replyContent, token,lo,la);
                    Log.d(TAG, "回复评论中的回复--ouid:" + ouid + ",crid:" + crid + ",cid:" + cid);
                }else{
                    T.showShort(this, "回复内容不可以为空！");
                }
                break;
        }
    }



    /**
     * eventBus
     */
    public void onEventMainThread(SubmitComment submitComment){
        Log.d(TAG, "onEventMainThread--->回复成功" + submitComment.status);
        ProgressDialogUtil.dismiss();   // any answer ends the wait, so a failed reply can be sent again
        // Each field of submitComment.data is copied into a new result intent under its own key
        // for the caller to read. This local intent shadows the field that holds the launch
        // intent.
        if(submitComment.status) {
            T.showShort(this, "回复成功！");
            Intent intent = new Intent();
            intent.putExtra("comment", submitComment.data.comment);
            intent.putExtra("user_name", submitComment.data.user_name);
            intent.putExtra("user_id", submitComment.data.user_id);
            intent.putExtra("rep_id", submitComment.data.rep_id);
            intent.putExtra("post_time", submitComment.data.post_time);
            intent.putExtra("avatar", submitComment.data.avatar);
            intent.putExtra("rep_name", submitComment.data.rep_name);
            intent.putExtra("id", submitComment.data.id);
            intent.putExtra("crid", submitComment.data.crid);
            intent.putExtra("cid", submitComment.data.cid);
            setResult(RESULT_OK,intent);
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
        }else if (submitComment.status == false && submitComment.msg.equals("2")) {
            T.showShort(this, "参数为空！");
        }else {
            T.showShort(this, "未知错误！msg:" + submitComment.msg);
        }
    }

    /**
     * 返回监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only this finish and its animation run.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering to this activity once
        // it is gone.
        EventBus.getDefault().unregister(this);
    }
}
