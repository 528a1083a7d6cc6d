/*
 * Final step of the application flow: shows the stored account id, lets the user add content
 * images and choose applicable products, then submits the applicant data held by ApplyManager.
 * Image picking runs through AddContentAdapter and PhotoGridViewActivity, and the picked paths are
 * read back in onActivityResult from PhotoGridViewActivity's static list. Submitting builds a
 * scope string from ApplyAuthProductActivity's static selections and passes the applicant event to
 * WSHttpIml.review; the outcome arrives later as a CommonEvents post on EventBus, handled in
 * onEventMainThread.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.AppManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.adapter.AddContentAdapter;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ApplyManager;

@ContentView(R.layout.activity_apply_four)
public class ApplyFourActivity extends BaseActivity{



    /**
     * 添加认证内容页面的请求码
     */
    public static int addContentRCODE = 1005;
    /**
     * 选择申请类型页面的请求码
     */
    public static int selectTypeRCODE = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEventMainThread receive the submission result.
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        // initData must run before initView, because the adapter is built around the imageUrls
        // list it creates.
        initData();
        initView();
    }

    private void initData() {
        imageUrls = new ArrayList<>();
    }

    public static void jumpApplyFourActivity(Context context){
        Intent intent = new Intent(context, ApplyFourActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared with AddContentAdapter; appending here and calling notifyDataSetChanged is how new
     * images reach the list.
     */
    private List<String> imageUrls;

    /**
     * 填写账号信息的控件
     */
    @ViewInject(R.id.apply_four_tv_weixinId)
    private TextView tv_weixinId;
    /**
     * 填写进度
     */
    @ViewInject(R.id.apply_progress_tv_countInfo)
    private TextView countInfo;
    @ViewInject(R.id.apply_progress_tv_baseInfo)
    private TextView baseInfo;

    @ViewInject(R.id.apply_progress_tv_cardInfo)
    private TextView cardInfo;

    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;




    /**
     * 添加认证内容的列表
     */
    @ViewInject(R.id.apply_four_rcl_addContent)
    private RecyclerView addContentRcl;
    /**
     * 添加认证内容的列表的Adapter
     */
    @ViewInject(R.id.apply_four_rcl_addContent)
    private AddContentAdapter addContentAdapter;



    private void initView() {
        tv_title.setText("账号信息");
        tv_right.setText("提交申请");

        // All three earlier progress steps are shown as done on this screen.
        countInfo.setSelected(true);
        baseInfo.setSelected(true);
        cardInfo.setSelected(true);



        tv_weixinId.setText(ApplyManager.getInstance().getWeixinId());

        //设置列表横向显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addContentRcl.setLayoutManager(linearLayoutManager);
        // The adapter keeps this same list instance, so later appends in onActivityResult show up
        // in it.
        addContentAdapter = new AddContentAdapter(this,imageUrls);
        addContentRcl.setAdapter(addContentAdapter);
    }


    /**
     * Only events with flag 5 are handled. A true status shows a toast, opens the authentication
     * management screen, asks AppManager to finish activities four times and then clears the
     * stored application; flag 5 with a false status only shows a failure message.
     */
    public void onEventMainThread(CommonEvents msg){
        if (msg.status == true && msg.flag == 5){
            Toast.makeText(this,"恭喜认证提交成功啦",Toast.LENGTH_SHORT).show();
            //当此处显示之后   应该跳转到申请信息查询个界面来显示
            AuthenticationManageActivity.jumpAuthenticationManageActivity(this);
            AppManager.getAppManager().finishActivity();
            AppManager.getAppManager().finishActivity();
            AppManager.getAppManager().finishActivity();
            AppManager.getAppManager().finishActivity();
            if (ApplyManager.getInstance().getMyrequest() == ApplyManager.APPLY){
            }
            ApplyManager.getInstance().clear();
        }else if(msg.flag == 5){
            t("请求失败了");
        }
    }

    private void toSubmit(){

        // Without a login the screen simply closes and nothing is sent.
        if (!checkLogin()){
            finish();
        }else {
            // While the application is under review, nothing is submitted.
            if (ApplyManager.getInstance().getMyrequest() == ApplyManager.REVIEW){
                Toast.makeText(this,"等待审核中，不可更改！",Toast.LENGTH_LONG).show();
            }else {
                StringBuffer buffer = new StringBuffer("");
                //选择了适用产品
                if (ApplyAuthProductActivity.getSelects() != null && !(ApplyAuthProductActivity.getSelects().length == 0)){
                    // Entries are read until the first null, each adding 14 minus its value and a
                    // comma; for selections {3, 5, null} the buffer becomes "11,9,".
                    for (int i=0;i <ApplyAuthProductActivity.getSelects().length ;i++){
                        if (ApplyAuthProductActivity.getSelects()[i] != null){
                            buffer.append((14 - ApplyAuthProductActivity.getSelects()[i]) + ",");
                        }else {
                            break;
                        }
                    }
                    String temp = "";
                    // Drops the trailing comma, turning "11,9," into "11,9"; if the first entry
                    // was null the buffer stays empty and the scope is set to "".
                    if(buffer.toString().endsWith(",")){
                        temp = buffer.toString().substring(0,buffer.length() - 1);
                    }
                    ApplyManager.getInstance().getApplicantEvent().setScope(temp);
                    le("applicantEvent:" + ApplyManager.getInstance().getApplicantEvent());
                    //提交申请者信息
                    WSHttpIml.getInstance().review(ApplyManager.getInstance().getApplicantEvent());
                }else {
                    Toast.makeText(ApplyFourActivity.this,"请先选择产品类型",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick({R.id.apply_four_ll_selectApplyType,R.id.tv_right})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.apply_four_ll_selectApplyType://选择申请内容
                ApplyAuthProductActivity.jumpApplyAuthProductActivity(this);
                break;
            case R.id.tv_right://提交申请
                toSubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == addContentRCODE){
            if (PhotoGridViewActivity.getPhotoPaths() != null && !(PhotoGridViewActivity.getPhotoPaths().size() == 0)){
                for (int i=0;i<PhotoGridViewActivity.getPhotoPaths().size();i++){
                    imageUrls.add("file://" + PhotoGridViewActivity.getPhotoPaths().get(i));
                }
                addContentAdapter.notifyDataSetChanged();
            }
        }else if (selectTypeRCODE == requestCode){
        }

    }

}
