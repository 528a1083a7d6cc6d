/*
 * Second step of the application: collects the applicant's name, gender, mobile, backup mobile,
 * landline and email and writes them into ApplyManager's shared applicant event before opening
 * ApplyThirdActivity. Fields are prefilled from that event, so values saved here reappear when the
 * screen is opened again. toNext validates in order and stores each field as it goes, so fields
 * handled before a failure stay saved even when navigation is blocked.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.utils.RegexUtil;

@ContentView(R.layout.activity_apply_second)
public class ApplySecondActivity extends BaseActivity{


    /**
     * 申请人性别
     */
    @ViewInject(R.id.apply_second_et_sex)
    private EditText et_sex;
    /**
     * 申请人姓名
     */
    @ViewInject(R.id.apply_second_et_name)
    private EditText et_name;
    /**
     * 申请人手机号码
     */
    @ViewInject(R.id.apply_second_et_tel)
    private EditText et_tel;
    /**
     * 申请人备用手机号码
     */
    @ViewInject(R.id.apply_second_et_tel1)
    private EditText et_tel1;
    /**
     * 申请人电话号码
     */
    @ViewInject(R.id.apply_second_et_phone)
    private EditText et_phone;
    /**
     * 申请人个人邮箱
     */
    @ViewInject(R.id.apply_second_et_email)
    private EditText et_email;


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




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        tv_title.setText("个人实名认证");
        tv_right.setText("下一步");

        // Only the base-info step of the progress bar is marked here.
        baseInfo.setSelected(true);

        //获取之前存的手机号
        et_tel.setText(ApplyManager.getInstance().getApplicantEvent().getMobile());

        //如果申请状态不是未申请 回显数据
        if (!(ApplyManager.getInstance().getMyrequest() == ApplyManager.APPLY)){
            et_name.setText(ApplyManager.getInstance().getApplicantEvent().getProposer());
            //判断性别
            if (ApplyManager.getInstance().getApplicantEvent().getGender() == 1){//男
                et_sex.setText("男");
            }else if (ApplyManager.getInstance().getApplicantEvent().getGender() == 2){
                et_sex.setText("女");
            }

            et_tel.setText(ApplyManager.getInstance().getApplicantEvent().getMobile());
            et_tel1.setText(ApplyManager.getInstance().getApplicantEvent().getMobile_backup());
            et_phone.setText(ApplyManager.getInstance().getApplicantEvent().getPhone());
            et_email.setText(ApplyManager.getInstance().getApplicantEvent().getEmail());
        }

    }

    /**
     * 判断某个字符串是否为空
     *
     * @param type 要判断的字符串
     * @return 为空与否
     */
    private boolean isNull(String type) {
        // Called on trimmed text, so input made only of spaces counts as empty.
        return type == null || type.equals("");
    }


    /**
     * 到下一步
     */
    private void toNext(){
        // Becomes false only when the mobile, backup mobile or email check fails; a missing name
        // or bad gender ends the method earlier without reaching the navigation step.
        boolean isPass = true;
        String name = et_name.getText().toString().trim(); //姓名
        String sex = et_sex.getText().toString().trim();//性别
        String tel = et_tel.getText().toString().trim();//手机
        String tel1 = et_tel1.getText().toString().trim();//备用手机
        String phone = et_phone.getText().toString().trim();//固定电话
        String email = et_email.getText().toString().trim();//电子邮件


        //判断姓名是否为空
        if (isNull(name)){
            t("请输入姓名");
        }else {
            //保存姓名

            ApplyManager.getInstance().getApplicantEvent().setProposer(name);
            //判断性别是否为空
            if (isNull(sex) || !(sex.equals("男") || sex.equals("女"))){
                t("请输入男或者女");
            }else {//保存性别
                if (sex.equals("男")){
                    ApplyManager.getInstance().getApplicantEvent().setGender(1);
                }else { ApplyManager.getInstance().getApplicantEvent().setGender(2);
                }
                //判断手机号是否合法
                if (RegexUtil.checkMobile(tel)){
                    ApplyManager.getInstance().getApplicantEvent().setMobile(tel);
                }else {
                    t("请正确输入手机号");
                    isPass = false;
                }
                //判断备用手机号是否为空
                if (!isNull(tel1)){
                    if (RegexUtil.checkMobile(tel1)){
                    }else {
                        t("请正确输入备用手机号");
                        isPass = false;
                    }
                    ApplyManager.getInstance().getApplicantEvent().setMobile_backup(tel1);
                } else {   // an emptied field is no longer sent
                    ApplyManager.getInstance().getApplicantEvent().setMobile_backup("");
                }
                //保存固定电话
                if (!isNull(phone)){
                    ApplyManager.getInstance().getApplicantEvent().setPhone(phone);
                } else {
                    ApplyManager.getInstance().getApplicantEvent().setPhone("");
                }
                //判断邮箱是否合法
                if (!isNull(email)){
                    if (RegexUtil.checkEmail(email)){
                    }else {
                        t("请正确输入备用电子邮件");
                        isPass = false;
                    }
                    ApplyManager.getInstance().getApplicantEvent().setEmail(email);
                } else {
                    ApplyManager.getInstance().getApplicantEvent().setEmail("");
                }

                // In the REVIEW state every failed check above is ignored, so for example an
                // invalid main mobile still leads to ApplyThirdActivity.
                if (ApplyManager.getInstance().getMyrequest() == ApplyManager.REVIEW){
                    isPass = true;
                }

                if (isPass){
                    ApplyThirdActivity.jumpApplyThirdActivity(this);
                }else {
                    Toast.makeText(this,"请正确填写信息",Toast.LENGTH_LONG).show();
                }
            }
        }
    }




    public static void jumpApplySecondActivity(Context context) {

        Intent intent = new Intent(context, ApplySecondActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the right title-bar button is wired, and it runs the validation in toNext.
     */
    @OnClick({R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                toNext(); //去到下一步
                break;
                default:
                    break;
        }
    }
}
