/*
 * Runs a three-step sign-up screen in one activity: the user enters a phone number to request a
 * verification code, then submits that code, then enters and confirms a password to register. The
 * `count` field holds the current step, and one shared input field is re-labelled and re-limited
 * for each step. Network calls go through `WSHttpIml`, and their results come back as EventBus
 * events handled on the main thread; those handlers are what advance `count`. While a code request
 * is pending, a `Handler`-driven runnable runs a once-per-second resend countdown.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.GetGPS;

/**
 * 发送验证码请求后接收验证码的页面
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    /**
     * One button drives every step; its label changes from get-code to submit-code to
     * confirm-and-submit as `count` advances.
     */
    @ViewInject(R.id.getRegisterCode)
    private Button btn_register;

    @ViewInject(R.id.confirmRegisterPassword)
    private EditText et_password;

    /**
     * Holds the phone number in step 1, the verification code in step 2 and the first password
     * entry in step 3; it is cleared at each step change.
     */
    @ViewInject(R.id.input_register)
    private EditText et_input_identify;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    /**
     * Wraps the password-confirmation field; it is hidden in step 2 and shown in step 3.
     */
    @ViewInject(R.id.confirmRegisterPassword_layout)
    private LinearLayout et_password_layout;
    @ViewInject(R.id.tv_input_phone)
    private TextView tv_input_phone;
    @ViewInject(R.id.tv_protocol)
    private TextView tv_protocol;
    @ViewInject(R.id.aggree_protocol)
    private TextView agree_protocol;
    @ViewInject(R.id.tv_phone_title)
    private TextView tv_phone_title;
    @ViewInject(R.id.rv_set_pw)
    private TextView rv_set_pw;
    @ViewInject(R.id.register_imag1)
    private ImageView register_imag1;
    @ViewInject(R.id.register_imag2)
    private ImageView register_imag2;
    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * 验证码
     */
    private String identifyCode;
    /**
     * 密码
     */
    private String password;
    /**
     * 再次输入密码
     */
    private String newPassword;
    /**
     * Current step of the flow: 1 is phone entry, 2 is code entry and 3 is password entry. Only
     * the CommonEvents handler moves it forward.
     */
    private int count = 1;
    /**
     * Seconds left in the resend countdown. It is reset to 60 whenever the countdown ends or a
     * code-request result arrives.
     */
    private int time = 60;
    /**
     * Created lazily on the first code request and reused for every later countdown tick.
     */
    private Handler handler;
    private WSHttpIml http;
    /**
     * Read once from `GetGPS` in `initView`; the register call below does not use these
     * coordinates.
     */
    private double latitude;
    private double longitude;

    @ViewInject(R.id.tv_input_verification_code)
    private TextView tv_input_verification_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
        http = WSHttpIml.getInstance();
        // Registration is needed so that the `onEventMainThread` overloads receive `UserEvent` and
        // `CommonEvents` results from the HTTP layer.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tv_title.setText("注册");
        btn_register.setText(R.string.getcode);
        et_input_identify.setHint(R.string.pleasInputPhoneNum);
        // 获取地理位置经度和维度
        GetGPS gs = GetGPS.getInstance();
        latitude = gs.getLatitude();
        longitude = gs.getLongitude();
    }


    @OnClick({R.id.tv_left, R.id.getRegisterCode, R.id.tv_input_phone, R.id.tv_protocol, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_protocol:
                ProtocalWebView.jump2ProtocalWebView(this);
                break;
            case R.id.getRegisterCode:
                // The same click means a different action in each step, so the branch is chosen by
                // `count`. Any other value does nothing.
                if (count == 1) {
                    phoneNumber = et_input_identify.getText().toString().trim();
                    // An empty trimmed number sends no request and shows no message.
                    if (!"".equals(phoneNumber)) {
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            t(phoneNumber + "正在获取验证码");
                            http.getRegisterCode(phoneNumber, null);
                            if (handler == null) {
                                handler = new Handler();
                            }
                            // The runnable runs at once, so the first tick turns `time` from 60 to
                            // 59 and disables the button before any reply comes back.
                            handler.post(runnable);
                        } else {
                            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (count == 2) {
                    identifyCode = et_input_identify.getText().toString().trim();
                    // An empty code sends nothing. Otherwise the code is sent with the phone
                    // number saved in step 1, and the reply arrives as a CommonEvents with flag
                    // 15.
                    if (!"".equals(identifyCode)) {
                        if (identifyCode != null) {
                            ProgressDialogUtil.showProgress(this, "正在校验验证码");
                            WSHttpIml.getInstance().checkRgisterCode(phoneNumber, identifyCode);
                        } else {
                            t("验证码不能为空");
                        }
                    }
                } else if (count == 3) {
                    et_input_identify.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    et_input_identify.invalidate();
                    // In this step the main input holds the first password and `et_password` holds
                    // the confirmation. Both must be non-empty and equal before registering.
                    newPassword = et_input_identify.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    if (password != null && newPassword != null && password.length() != 0 && newPassword.length() != 0) {
                        if (newPassword.equals(password)) {
                            ProgressDialogUtil.showProgress(this, "正在注册...");
                            le("phoneNumber:" + phoneNumber + "--identifyCode" + identifyCode);
                            // Sends the phone number and code saved in earlier steps, two fixed
                            // strings and the push registration ID from the application object.
                            // The result comes back as a UserEvent.
                            http.register(phoneNumber, identifyCode, password, "22", "dd", BaseApplication.application.getRegistrationID());
                        } else {
                            t("输入的密码不一致");
                        }
                    } else {
                        t("密码不能为空");
                    }


                }

                break;
            default:
                break;
        }
    }

    /**
     * Counts down the resend delay. For example, with `time` at 2, one tick shows "1秒后重发" and
     * reposts itself, and the next tick reaches 0, resets `time` to 60, relabels and re-enables
     * the button and stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                tv_right.setText(time + "秒后重发");
                btn_register.setEnabled(false);
                handler.postDelayed(this, 1000);
            } else {
                time = 60;
                btn_register.setText("重新获取验证码");
                btn_register.setEnabled(true);
                tv_right.setText("");
                handler.removeCallbacks(runnable);
            }
        }
    };


    /**
     * 处理注册请求的eventbus返回结果
     *
     * @param userEvent 注册结果
     */
    public void onEventMainThread(UserEvent userEvent) {
        // A non-empty id in the event means registration succeeded, and the screen closes.
        // Otherwise the server message is shown and the user stays on the password step.
        Log.d(TAG, "获取验证码返回--userEvent=" + userEvent);
        if (!TextUtils.isEmpty(userEvent.getId())) {
            ProgressDialogUtil.dismiss();
            t("注册成功！");
            finish();
        } else {
            ProgressDialogUtil.dismiss();
            t("注册失败:" + userEvent.getMsg());
        }
    }

    /**
     * Flag 0 carries the result of a code request and flag 15 the result of a code check. `status`
     * tells success from failure.
     */
    public void onEventMainThread(CommonEvents commonEvent) {
        le("commonEvent=" + commonEvent);
        ProgressDialogUtil.dismiss();
        // On a successful code request the screen moves to step 2. The input is limited to 6
        // characters, the password and protocol views are hidden and the step icons advance.
        if (commonEvent.status && commonEvent.flag == 0) {
            t("获取验证码成功");
            count = 2;
            et_input_identify.setText("");
            tv_phone_title.setText("手机验证码");
            et_input_identify.setHint(R.string.inputregisterCode);
            et_input_identify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            et_password_layout.setVisibility(View.GONE);
            // 验证码几个字变成蓝色
            tv_input_verification_code.setTextColor(getResources().getColor(R.color.blue_text));
            btn_register.setText(R.string.submitCode);
            tv_protocol.setVisibility(View.GONE);
            agree_protocol.setVisibility(View.GONE);
            register_imag1.setImageResource(R.drawable.register_end_icon);
            register_imag2.setImageResource(R.drawable.register_middle_icon);

            tv_right.setText("");
            btn_register.setEnabled(true);
            // Stops any pending tick so the resend countdown does not keep running once the server
            // has answered.
            handler.removeCallbacks(runnable);
            time = 60;
        } else if (!commonEvent.status && commonEvent.flag == 0) {
            tv_right.setText("");
            btn_register.setEnabled(true);
            handler.removeCallbacks(runnable);
            time = 60;
            t(commonEvent.msg);
        } else {
            // A successful code check moves to step 3. The input is relabelled for a
            // 6-to-20-character password, limited to 20 characters, and the confirmation field is
            // shown.
            if (commonEvent.status && commonEvent.flag == 15) {
                t("验证码正确");
                count = 3;
                et_input_identify.setText("");
                rv_set_pw.setTextColor(getResources().getColor(R.color.textcolor_bule));
                et_password_layout.setVisibility(View.VISIBLE);
                et_input_identify.setHint("请输入6至20位的密码区分大小写");
                et_input_identify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                et_password.setHint("请重新输入您的密码");
                btn_register.setEnabled(true);
                btn_register.setText(R.string.confirmAndSubmit);
                tv_phone_title.setText("密码　　");
                register_imag1.setImageResource(R.drawable.register_end_icon);
                register_imag2.setImageResource(R.drawable.register_end_icon);
            } else if (!commonEvent.status) {
                // Failures that are not code-request failures, such as a rejected code, show the
                // message converted by `StringUtils.getErrorMsg`, and the current step is kept.
                t(StringUtils.getErrorMsg(commonEvent.msg));
            }
            if (commonEvent.flag == 0) {
                t(commonEvent.msg);
            }
        }
    }

    /**
     * 打开注册页面
     */
    public static void jumpRegisterActivity(Context context) {
        // The plain Intent carries no extras, so every launch starts at step 1 with a fresh state.
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

}
