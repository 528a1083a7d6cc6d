/*
 * An Android screen for the applicant details step, backed by the single ApplicantEvent that
 * ApplyManager holds. It is shared with other screens. onCreate injects the views, registers for
 * EventBus, and fills the text boxes from that event. onResume then refreshes gender, ID validity,
 * photo, product and attachment status from the event and ApplyManager. Clicks either open a
 * sub-screen or validate the form and submit it through WSHttpIml.review. Back or the left title
 * button offers a save popup that sends WSHttpIml.applicant. Both requests answer through
 * CommonEvents: flag 4 is handled as the save result and flag 5 as the submit result. onStop
 * writes the box contents back into the shared event.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.ImageUrlBean;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.utils.RegexUtil;
import org.lordenor.weishangalliance.view.EditTextWithDel;
import org.lordenor.weishangalliance.view.dialog.SexDialogFragment;

@ContentView(R.layout.activity_new_apply_layout)
public class ApplyTwoActivity extends BaseActivity {

    @ViewInject(R.id.tv_product_type)
    private TextView tvProduct;
    @ViewInject(R.id.apply_third_et_card_start)
    private TextView IDdate;
    @ViewInject(R.id.tv_submit_card_photo)
    private TextView tx_submit;
    @ViewInject(R.id.relative_idcard_date)
    private RelativeLayout relativeLayout_idcard_date;//证件日期

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    // 修改手机号
    @ViewInject(R.id.revise_phone_num)
    private TextView reviseMobile;
    // 修改备用手机号
    @ViewInject(R.id.revise_backphone)
    private TextView reviseBackupPhone;

    @ViewInject(R.id.tv_left)
    private TextView tvLeft;
    @ViewInject(R.id.tv_right)
    private TextView tvRight;
    @ViewInject(R.id.apply_second_et_name)
    private EditTextWithDel applyName;// 申请人姓名
    @ViewInject(R.id.apply_second_et_sex)
    private TextView sexText;
    @ViewInject(R.id.relative_sex_select)
    private RelativeLayout applySex;

    @ViewInject(R.id.apply_second_et_tel)
    private EditText applyEditMobile;// 申请人电话
    @ViewInject(R.id.apply_second_et_tel1)
    private EditText applyBackupPhone;// 申请人备用电话
    @ViewInject(R.id.apply_second_et_phone)
    private EditTextWithDel applyphone;// 申请人座机
    @ViewInject(R.id.apply_second_et_email)
    private EditTextWithDel applymail;// 申请人邮箱
    @ViewInject(R.id.apply_third_et_cardId)
    private EditTextWithDel edit_idcard_num;// 申请人身份证号
    @ViewInject(R.id.apply_four_tv_weixinId)
    private TextView tv_weichat_num;// 申请人微信号
    @ViewInject(R.id.apply_third_et_address)
    private EditTextWithDel edit_idcard_address;// 身份证地址
    @ViewInject(R.id.apply_third_et_registOffice)
    private EditTextWithDel edit_idcard_registerOffice;// 登记机关
    @ViewInject(R.id.tv_fix_file)
    private TextView tv_attach_file;
    @ViewInject(R.id.fix_file)
    private RelativeLayout fixFile;

    @ViewInject(R.id.relative_submit_card_photo)
    private RelativeLayout rel_card_photo;
    @ViewInject(R.id.apply_four_ll_selectApplyType)
    private RelativeLayout rel_product_type;

    /**
     * Set by every click that opens another screen. hasChanged() also sets it when a box differs
     * from the event. It decides whether leaving shows the save popup.
     */
    private boolean hasChanged = false;//是否修改过信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Registering lets onEventMainThread receive the CommonEvents posted after review or
        // applicant requests. Without it the progress dialog shown before those requests is never
        // dismissed.
        EventBus.getDefault().register(this);

        initUI();

    }

    /**
     * Reads the event without a null check, so ApplyManager must already hold an ApplicantEvent
     * when this screen is created.
     */
    private void initUI() {
        applicantEvent = ApplyManager.getInstance().getApplicantEvent();
        tvRight.setText("提交申请");// 右边提交申请
        tvTitle.setText("申请信息");
        tvLeft.setText(" 认证管理");
        // The WeChat id comes from ApplyManager rather than the event. It is only shown here and
        // is never written back by submit, save or saveState.
        tv_weichat_num.setText(ApplyManager.getInstance().getWeixinId());


        // 身份证号,姓名,电话,备用电话,地址,签发机关
        edit_idcard_num.setText(applicantEvent.getCard_number());
        applyName.setText(applicantEvent.getProposer());
        applyEditMobile.setText(applicantEvent.getMobile());
        applyBackupPhone.setText(applicantEvent.getMobile_backup());
        edit_idcard_address.setText(applicantEvent.getAddress());
        edit_idcard_registerOffice.setText(applicantEvent.getIssuing());
    }

    private ApplicantEvent applicantEvent;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Re-read on every resume, so the screen shows whatever the shared event holds after
        // returning from a sub-screen.
        applicantEvent = ApplyManager.getInstance().getApplicantEvent();
        if (applicantEvent != null) {

            // Both mobile boxes are read-only. They change only through the ReviseMobileNum
            // screens opened by the two revise buttons.
            applyEditMobile.setEnabled(false);// 主手机号码不可编辑
            applyBackupPhone.setEnabled(false);// 备用手机号码不可编辑
            applyphone.setText(applicantEvent.getPhone());
            applymail.setText(applicantEvent.getEmail());
            if (applicantEvent.getGender() == 1) {
                sexText.setText("男");
            }
            if (applicantEvent.getGender() == 2) {
                sexText.setText("女");
            }
            // The null checks keep the text from initUI (or from earlier edits) when the event has
            // no value.
            if (applicantEvent.getMobile_backup() != null) {
                applyBackupPhone.setText(applicantEvent.getMobile_backup());
            }
            if (applicantEvent.getMobile() != null) {
                applyEditMobile.setText(applicantEvent.getMobile());
            }
            // Example with start S and end "长期": the first branch shows "S 至 长期" and sets
            // isForever to 1. The second branch then replaces the text with "S 至 长期有效". With an
            // empty end but isForever already 1, only the second branch runs. With a null start,
            // the date text is left untouched.
            if (applicantEvent.getCard_start() != null) {
                if (applicantEvent.getCard_end() != null && applicantEvent.getCard_end().length() > 0) {
                    IDdate.setText(applicantEvent.getCard_start() + " 至 " + applicantEvent.getCard_end());

                    if (applicantEvent.getCard_end().equals("长期")) {
                        applicantEvent.setIsForever(1);
                    }
                }
                if (applicantEvent.getIsForever() == 1) {
                    IDdate.setText(applicantEvent.getCard_start() + " 至 长期有效");
                }
            }
            //上传照片
            tx_submit.setText(ApplyManager.getInstance().getSubmitIDPhoto());
            //判断身份证图片是否上传
            if ((ApplyManager.getInstance().getApplicantEvent().getCard_src() != null && ApplyManager.getInstance().getApplicantEvent().getCard_src().length() > 0) &&
                    ApplyManager.getInstance().getApplicantEvent().getCard_src_down() != null &&
                    ApplyManager.getInstance().getApplicantEvent().getHcard_src() != null && ApplyManager.getInstance().getApplicantEvent().getHcard_src().length() > 0) {
                Log.d(TAG, "判断身份照");
                tx_submit.setText("已上传");
            }

            //产品类型
            if ((ApplyManager.getInstance().getScope() != null&&ApplyManager.getInstance().getScope().size()>0)||
                    (applicantEvent.getScope_title() != null && applicantEvent.getScope_title().length() > 0)
                    || (applicantEvent.getScope() != null && applicantEvent.getScope().length() > 0))
                tvProduct.setText("已选");

            //上传材料
            if ((ApplyManager.getInstance().getAttch() != null && ApplyManager.getInstance().getAttch().length > 0) || (applicantEvent.getCredit_attach() != null && applicantEvent.getCredit_attach().size() > 0))
                tv_attach_file.setText("已上传");

        } else {
            // With no event, the main mobile button offers to add a number rather than change one.
            reviseMobile.setText("添加");
        }


    }

    @OnClick({R.id.tv_right, R.id.relative_submit_card_photo, R.id.apply_four_ll_selectApplyType,
            R.id.revise_backphone, R.id.fix_file, R.id.apply_second_et_sex,
            R.id.relative_sex_select, R.id.apply_third_et_card_start, R.id.tv_left,
            R.id.revise_phone_num, R.id.relative_idcard_date})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:        //提交申请
                // Validation runs in a fixed order, and each failure shows a toast and breaks out.
                // Fields written before the failing check stay written in the shared event. For
                // example, a valid name followed by no gender leaves the new proposer stored.
                if (applyName.getText().toString().trim().length() > 0) {
                    applicantEvent.setProposer(applyName.getText().toString().trim());
                } else {
                    t("请正确填写姓名");
                    break;
                }
                //性别
                if (sexText.getText().toString().trim().equals("男")) {
                    applicantEvent.setGender(1);
                } else if ("女".equals(sexText.getText().toString().trim())) {
                    applicantEvent.setGender(2);
                } else {
                    t("请选择性别");
                    break;
                }
                String tel = applyEditMobile.getText().toString().trim();//手机号
                // The backup number is taken from the event, not from its disabled box. A null or
                // empty backup passes, and a non-empty one must pass RegexUtil.checkMobile.
                String backtel = applicantEvent.getMobile_backup();//备用手机号
                if (RegexUtil.checkMobile(tel)) {
                    applicantEvent.setMobile(tel);
                } else {
                    t("请正确输入手机号");
                    break;
                }
                if (!TextUtils.isEmpty(backtel) && !RegexUtil.checkMobile(backtel)) {
                    t("请输入正确的备用手机号");
                    break;
                } else {
                    applicantEvent.setMobile_backup(backtel);
                }


                applicantEvent.setPhone(applyphone.getText().toString().trim());
                applicantEvent.setEmail(applymail.getText().toString().trim());
                String card_num = edit_idcard_num.getText().toString().trim();

                if (TextUtils.isEmpty(card_num) || !RegexUtil.checkIdCard(card_num)) {
                    t("身份证号码输入错误");
                    break;
                } else {
                    applicantEvent.setCard_number(card_num);
                }
                // Blocks only when both start and end are empty. One non-empty side is enough to
                // continue.
                if (TextUtils.isEmpty(applicantEvent.getCard_end())
                        && (TextUtils.isEmpty(applicantEvent.getCard_start()))) {
                    t("请选择证件有效期");
                    break;
                }

                if (!"已上传".equals(tx_submit.getText().toString().trim())) {
                    t("请先上传图片再提交");
                    break;
                }
                if (!"已选".equals(tvProduct.getText().toString().trim())) {
                    t("请选择产品类型");
                    break;
                }
                if (TextUtils.isEmpty(edit_idcard_address.getText().toString().trim()) ||
                        TextUtils.isEmpty(edit_idcard_registerOffice.getText().toString().trim())) {
                    t("请身份证地址或签发机关不能为空");
                    break;
                } else {
                    applicantEvent.setAddress(edit_idcard_address.getText().toString().trim());
                    applicantEvent.setIssuing(edit_idcard_registerOffice.getText().toString().trim());
                }
                // The progress dialog stays up until onEventMainThread dismisses it when the
                // review result arrives.
                ProgressDialogUtil.showProgress(this, "正在提交");
                if (applicantEvent == null) {
                    applicantEvent = ApplyManager.getInstance().getApplicantEvent();//流程获取其他信息
                }
                // Guarded so that a failure while building the log text cannot stop the request.
                try {
                    le("提交复审参数：" + applicantEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outcome comes back asynchronously as a CommonEvents and is handled in the
                // flag 5 branch of onEventMainThread.
                WSHttpIml.getInstance().review(applicantEvent);
                break;
            case R.id.revise_phone_num:// 修改手机号码
                Log.d(TAG, "hasChanged--修改手机");
                hasChanged = true;
                // The string argument tells ReviseMobileNum which number to edit: "0" from the
                // main mobile button here, "2" from the backup button below.
                ReviseMobileNum.jumpToReviseMobileNum(this, "0");
                break;
            case R.id.revise_backphone:// 修改备用手机号
                Log.d(TAG, "hasChanged--备用手机");
                hasChanged = true;
                ReviseMobileNum.jumpToReviseMobileNum(this, "2");
                break;

            case R.id.fix_file://补充材料
                Log.d(TAG, "hasChanged--补充材料");
                hasChanged = true;
                Intent intent_fix = new Intent(this, FixFileActivity.class);
                startActivity(intent_fix);
                break;

            case R.id.tv_left:
                //是否有修改 提示是否保存
                if (hasChanged()) {
                    savePopUpWindow();
                } else {
                    finish();
                }
                break;
            case R.id.apply_second_et_sex://性别
            case R.id.relative_sex_select://性别
                // A new dialog is built on each click. Position 0 selects "男" and position 1
                // selects "女". Each updates the check marks inside the dialog and closes it. Any
                // other position leaves the dialog open and the text unchanged.
                SexDialogFragment sexDialogFragment = new SexDialogFragment();
                sexDialogFragment.setOnItemClickListener(new SexDialogFragment.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        ImageView manChoose = (ImageView) view.findViewById(R.id.man_select);
                        ImageView womanChoose = (ImageView) view.findViewById(R.id.woman_select);
                        if (position == 0) {
                            womanChoose.setVisibility(View.INVISIBLE);
                            manChoose.setVisibility(View.VISIBLE);
                            sexText.setText("男");
                            sexDialogFragment.dismiss();
                        }
                        if (position == 1) {
                            sexText.setText("女");
                            womanChoose.setVisibility(View.VISIBLE);
                            manChoose.setVisibility(View.INVISIBLE);
                            sexDialogFragment.dismiss();
                        }
                    }
                });
                // The gender text only changes on screen. It reaches the event on submit or on
                // save, not in saveState.
                sexDialogFragment.show(getSupportFragmentManager(), "sex");
                break;
            case R.id.relative_submit_card_photo://提交照片
                Log.d(TAG, "hasChanged--更改上传照片");
                hasChanged = true;
                Intent intent = new Intent(this, SubmitActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_third_et_card_start://设置证件有效日期
            case R.id.relative_idcard_date://设置证件有效日期
                Log.d(TAG, "hasChanged--更改证件有效期");
                hasChanged = true;
                Intent intent_idcard = new Intent(this, IDCardDateActivity.class);
                startActivity(intent_idcard);
                break;
            case R.id.apply_four_ll_selectApplyType://选择产品类型
                Log.d(TAG, "hasChanged--更改产品选择");
                hasChanged = true;
                ApplyAuthProductActivity.jumpApplyAuthProductActivity(this);
                break;
        }
    }

    /**
     * Kept in a field so the popup's button listeners can dismiss it. Each call to savePopUpWindow
     * replaces it.
     */
    PopupWindow pw;

    /**
     * 保存按钮弹出框
     */
    private void savePopUpWindow() {
        View popview = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        TextView cancel = (TextView) popview.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) popview.findViewById(R.id.tv_sure);
        TextView tipsTextView = (TextView) popview.findViewById(R.id.tv_tips);
        tipsTextView.setText("是否保存已填写的资料");
        // Cancel discards the unsaved edits and closes the screen without a request.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                finish();
            }
        });
        // Save copies every box into the event with no validation, unlike submit. Here the backup
        // number is read from its box rather than from the event. The user token is attached, and
        // the applicant request's result returns as flag 4.
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProgressDialogUtil.showProgress(ApplyTwoActivity.this, "正在保存...");
                applicantEvent.setProposer(applyName.getText().toString().trim());
                // An unrecognised gender text leaves the stored gender as it was, instead of
                // blocking as submit does.
                if (sexText.getText().toString().trim().equals("男")) {
                    applicantEvent.setGender(1);
                } else if ("女".equals(sexText.getText().toString().trim())) {
                    applicantEvent.setGender(2);
                }
                String tel = applyEditMobile.getText().toString().trim();//手机号
                String backtel = applyBackupPhone.getText().toString().trim();//备用手机号
                applicantEvent.setMobile(tel);
                applicantEvent.setMobile_backup(backtel);

                applicantEvent.setPhone(applyphone.getText().toString().trim());
                applicantEvent.setEmail(applymail.getText().toString().trim());
                String card_num = edit_idcard_num.getText().toString().trim();

                applicantEvent.setCard_number(card_num);

                applicantEvent.setAddress(edit_idcard_address.getText().toString().trim());
                applicantEvent.setIssuing(edit_idcard_registerOffice.getText().toString().trim());
                applicantEvent.setToken(BaseApplication.application.getUserToken());
                WSHttpIml.getInstance().applicant(applicantEvent);
                pw.dismiss();
            }
        });
        // A full-screen popup centered in the window that tvLeft belongs to. It is focusable so it
        // takes key and touch input ahead of the screen below.
        pw = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        BitmapDrawable dw = new BitmapDrawable();
        pw.setBackgroundDrawable(dw);
        pw.showAtLocation(tvLeft, Gravity.CENTER, 0, 0);
    }

    public void onEventMainThread(final CommonEvents commonEvents) {
        // Dismissed before any branch, because both the save and submit requests show a progress
        // dialog first.
        ProgressDialogUtil.dismiss();
        // A successful save clears the shared image URL list (when one exists) and deletes the
        // locally saved card images before closing. This keeps the next application from reusing
        // them.
        if (commonEvents.status && commonEvents.flag == 4) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            if (ImageUrlBean.getInstance().getImgurl() != null) ImageUrlBean.getInstance().getImgurl().clear();
            CardFileUtil.getInstance(this).deleteAllCardTypeBitmap();//删除本地保存图片
            finish();
        } else {
            // A failed save shows only "保存失败". For other failures, msg "0000" means the login
            // has expired. A code found in ErrorCode is shown as mapped, and anything else goes
            // through StringUtils.getErrorMsg.
            if (commonEvents.flag == 4) {
                t("保存失败");
            } else if (commonEvents.flag == 5 && commonEvents.status) {
                Log.d(TAG, "commonEvents.flag == 5 && commonEvents.status:" + commonEvents.status);
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                if (ImageUrlBean.getInstance().getImgurl() != null) ImageUrlBean.getInstance().getImgurl().clear();
                CardFileUtil.getInstance(this).deleteAllCardTypeBitmap();//删除本地保存图片
                finish();
                BaseApplication.application.ErrorCode.get(commonEvents.msg);
            } else if (commonEvents.msg != null && commonEvents.msg.equals("0000")) {
                t("登录已失效，请重新登录");
            } else if (commonEvents.msg != null && (BaseApplication.application.ErrorCode.get(commonEvents.msg) != null)) {
                t(BaseApplication.application.ErrorCode.get(commonEvents.msg));
            } else {
                t(StringUtils.getErrorMsg(commonEvents.msg));
            }
        }
    }


    /**
     * 删除照片
     */
    private void deleteBitmap(int flag) {
        CardFileUtil.getInstance(ApplyTwoActivity.this).deleteBitmap(CardFileUtil.getInstance(ApplyTwoActivity.this).getPathByType(flag));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever another screen covers this one, including the sub-screens opened from
        // onClick. The shared event therefore holds the current box text before those screens and
        // the next onResume read it.
        saveState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存当前界面信息
     */
    public void saveState() {
        // The name is stored without trimming, so it matches the raw text that hasChanged()
        // compares. The other fields are trimmed, so surrounding spaces in them still count as a
        // change there.
        applicantEvent.setProposer(applyName.getText().toString());
        applicantEvent.setAddress(edit_idcard_address.getText().toString().trim());
        applicantEvent.setIssuing(edit_idcard_registerOffice.getText().toString().trim());
        applicantEvent.setMobile(applyEditMobile.getText().toString().trim());
        applicantEvent.setMobile_backup(applyBackupPhone.getText().toString().trim());
        applicantEvent.setPhone(applyphone.getText().toString().trim());
        applicantEvent.setEmail(applymail.getText().toString().trim());
        // Gender is not saved here. It reaches the event only through submit or the save popup.
        applicantEvent.setCard_number(edit_idcard_num.getText().toString().trim());
    }

    @Override
    public void onBackPressed() {
        // Leaving without changes finishes at once. Otherwise the save popup decides between
        // saving and discarding.
        if (hasChanged()) {
            savePopUpWindow();
        } else {
            finish();
        }
    }

    /**
     * 是否修改了信息
     */
    private boolean hasChanged() {
        // The hasChanged field is sticky. Every navigation click sets it and nothing clears it, so
        // once it is true the save prompt always appears. A null value in the event never equals
        // the field text, so a null stored field counts as changed even when its box is empty.
        String gender = "";
        if (!applyName.getText().toString().equals(applicantEvent.getProposer())) {
            Log.d(TAG, "hasChanged--更改姓名--" + applyName.getText() + "--" + applicantEvent.getProposer());
            hasChanged = true;
        }
        // Converts the stored code back to display text for comparison. Code 1 gives "男", 2 gives
        // "女", and any other code gives "", which matches an unset gender box.
        if (applicantEvent.getGender() == 1) {
            gender = "男";
        } else if (applicantEvent.getGender() == 2) {
            gender = "女";
        }
        if (!sexText.getText().toString().equals(gender)) {
            Log.d(TAG, "hasChanged--更改性别--" + sexText.getText() + "--" + applicantEvent.getGender());
            hasChanged = true;
        }
        if (!applyEditMobile.getText().toString().equals(applicantEvent.getMobile())) {
            Log.d(TAG, "hasChanged--更改手机好--" + applyEditMobile.getText() + "--" + applicantEvent.getMobile());
            hasChanged = true;
        }
        if (!applyBackupPhone.getText().toString().equals(applicantEvent.getMobile_backup())) {
            Log.d(TAG, "hasChanged--更改备用手机号--" + applyBackupPhone.getText() + "--" + applicantEvent.getMobile_backup());
            hasChanged = true;
        }
        if (!applyphone.getText().toString().equals(applicantEvent.getPhone())) {
            Log.d(TAG, "hasChanged--更改做记号--" + applyphone.getText() + "--" + applicantEvent.getPhone());
            hasChanged = true;
        }
        if (!applymail.getText().toString().equals(applicantEvent.getEmail())) {
            Log.d(TAG, "hasChanged--更改邮箱");
            hasChanged = true;
        }
        if (!edit_idcard_num.getText().toString().equals(applicantEvent.getCard_number())) {
            Log.d(TAG, "hasChanged--更改身份证");
            hasChanged = true;
        }
        if (!edit_idcard_address.getText().toString().equals(applicantEvent.getAddress())) {
            Log.d(TAG, "hasChanged--更改身份证地址");
            hasChanged = true;
        }
        if (!edit_idcard_registerOffice.getText().toString().equals(applicantEvent.getIssuing())) {
            Log.d(TAG, "hasChanged--更改身份证签发地");
            hasChanged = true;
        }
        return hasChanged;
    }

}
