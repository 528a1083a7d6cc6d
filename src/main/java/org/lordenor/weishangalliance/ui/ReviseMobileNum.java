/*
 * Changes the user's main or backup mobile number in two steps. The get-code button checks the
 * typed number, requests an SMS code, and starts a 60-second countdown that disables the button;
 * the submit button then sends the number with the six-digit code. Both server replies arrive as
 * CommonEvents on the EventBus main thread and are told apart by flag: 10 for the code request, 11
 * for the main number, 13 for the backup. A successful code reply clears the flag field, which
 * submit requires, and a successful change updates the cached ApplicantEvent and closes the
 * screen. The static type, set by jumpToReviseMobileNum, is sent with both requests.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.utils.GetGPS;
import org.lordenor.weishangalliance.utils.RegexUtil;

/**
 * 修改手机号页面
 *
 * @see BaseActivity
 */
@ContentView(R.layout.revise_user_mobile_layout)
public class ReviseMobileNum extends BaseActivity {

    @ViewInject(R.id.send_revise_mobile_identifycode)
    private TextView getCode;
    @ViewInject(R.id.input_revised_mobile_num)
    private EditText editTextMobile;
    @ViewInject(R.id.input_revised_mobile_code)
    private EditText editTextMobileCode;
    @ViewInject(R.id.revised_submitCode)
    private Button submit;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    private Handler handler;
    /**
     * Stays true until a code request succeeds; submit refuses to send while it is true.
     */
    private boolean flag = true;
    /**
     * Static so the value set before startActivity reaches the new instance; every instance shares
     * it.
     */
    private static String type = "0";//修改类型

    /**
     * Seconds left in the countdown; 60 means no countdown is running.
     */
    private int time = 60;

    String code;
    String phone;
    UserEvent userEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//注册eventbus事件
        // ViewUtils.inject also applies the @ContentView layout before filling the injected
        // fields.
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        tv_left.setText(" 编辑信息");
        tv_title.setText("修改号码");

    }

    /**
     * 获取验证码，修改手机号的返回事件
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CommonEvents commonEvent) {
        // Fetched before the null check; it is used only in the success branches.
        ApplicantEvent applicantEvent = ApplyManager.getInstance().getApplicantEvent();
        if (commonEvent != null) {
            Log.d(TAG, "commonEvent.msg:" + commonEvent.msg);
            if (commonEvent.status) {
                if (commonEvent.flag == 10) {
                    t("请求验证码成功");
                    flag = false;
                }
                // Flag 11 is the main-number change; flag 13 below is the backup number.
                if (commonEvent.flag == 11) {
                    t("修改手机号成功");
                    applicantEvent.setMobile(phone);
                    finish();
                }
                if (commonEvent.flag == 13) {
                    t("修改备用手机号成功");
                    applicantEvent.setMobile_backup(phone);
                    finish();
                }
            } else {
                if (commonEvent.flag == 10) {
                    t(commonEvent.msg);   // already mapped by getReviseMobileCode
                }
                if (commonEvent.flag == 11) {
                    // Failure text is passed through StringUtils.getErrorMsg before it is shown.
                    t(StringUtils.getErrorMsg(commonEvent.msg));
                }
            }
        }
    }

    /**
     * 各种点击事件
     *
     * @param v
     */
    @OnClick({R.id.send_revise_mobile_identifycode, R.id.revised_submitCode, R.id.tv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.send_revise_mobile_identifycode://获取验证码
                phone = editTextMobile.getText().toString().trim();
                userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
                if (phone != null && phone.length() > 0 && RegexUtil.checkMobile(phone)) {
                    // With no sticky UserEvent, the tap only logs in with the saved credentials
                    // and requests no code.
                    if (userEvent == null) {
                        initToken();
                        return;
                    }
                    // Only while no countdown runs, so taps during the countdown send nothing.
                    if (time == 60) {
                        if (handler == null) {
                            handler = new Handler();
                        }
                        // The first run happens at once and drops time to 59.
                        handler.post(runnable);
                        WSHttpIml.getInstance().getReviseMobileCode(phone, userEvent.getToken(), type);
                    }
                } else if (phone.length() == 0) {
                    t("请输入手机号");
                } else {
                    t("手机号不正确");
                }

                break;
            case R.id.revised_submitCode:      //提交修改
                phone = editTextMobile.getText().toString().trim();
                userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);

                if (!phone.equals("")) {
                    if (userEvent != null) {
                        code = editTextMobileCode.getText().toString().trim();
                        // Submission needs a successful code request and exactly six characters,
                        // e.g. "12345" is rejected.
                        if ((!flag) && code.length() == 6) {
                            if (RegexUtil.checkMobile(phone) && phone.equals(editTextMobile.getText().toString().trim())) {
                                WSHttpIml.getInstance().reviseMobilePhone(phone, userEvent.getToken(), type, code);
                            } else {
                                t("手机号码输入错误");
                            }
                        } else {
                            t("验证码填写错误");
                        }

                    } else {
                        Log.d(TAG, "userEvent==null");
                    }
                } else {
                    t("手机号码不能为空");
                }
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 移除倒计时回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Stops the reposting runnable so it no longer updates views after the activity is
            // destroyed.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 重发短信的倒计时
     */
    Runnable runnable = new Runnable() {  //等待时间
        @Override
        public void run() {//获取手机验证码60秒倒计时
            // Trace: 60 becomes 59 and shows "59秒后重发", and so on down to "0秒后重发". The next run
            // brings time to -1, which re-enables the button and resets time to 60.
            time--;
            if (time >= 0) {
                tv_right.setText(time + "秒后重发");
                getCode.setTextColor(getResources().getColor(R.color.textcolor_gray));
                getCode.setEnabled(false);
                getCode.setText("重新获取验证码");
                handler.postDelayed(this, 1000);
            } else {
                tv_right.setText("");
                getCode.setEnabled(true);
                getCode.setTextColor(getResources().getColor(R.color.blue_text));
                time = 60;
                handler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * 当userevent==null时先登陆
     */
    private void initToken() {
        // Reads the saved number and password, which are null if nothing was stored.
        SharedPreferences sharedPreferences = getSharedPreferences("pasandnum", Context.MODE_PRIVATE);
        String num = sharedPreferences.getString("number", null);
        String password = sharedPreferences.getString("password", null);
        // Logs in with the current GPS longitude and latitude and the application's push
        // registration id.
        WSHttpIml.getInstance().login(num, password, String.valueOf(GetGPS
                .getInstance().getLongitude()), String
                .valueOf(GetGPS.getInstance().getLatitude()), BaseApplication.application.getRegistrationID());
    }

    /**
     * 外界数据传入方式
     *
     * @param context
     * @param currentType 修改类型
     */
    public static void jumpToReviseMobileNum(Context context, String currentType) {
        // Set before startActivity so the new screen uses this type for both requests.
        type = currentType;
        Intent intent = new Intent(context, ReviseMobileNum.class);
        context.startActivity(intent);
    }
}
