/*
 * A test screen that reuses the login layout. xUtils injects the annotated views, onCreate
 * registers with EventBus and prefills the fields, and the login button checks both fields before
 * calling WSHttpIml.login with a progress dialog showing. The result arrives as a UserEvent in
 * onEventMainThread, which closes the dialog and reports failure when the event has no id. The
 * right title button runs clickTest, and register opens MainActivity.
 */
package org.lordenor.weishangalliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.BaseActivity;
import org.lordenor.weishangalliance.ui.MainActivity;

@ContentView(R.layout.activity_login)
public class testWSHttpActivity extends BaseActivity {


    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.tv_forget_password)
    private TextView tv_forget_password;
    @ViewInject(R.id.tv_register)
    private TextView tv_register;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    private String phoneNumber;
    private String password;

    public void testRequest(){

    }
    public void testReplyComment(){

    }

    public void clickTest(){

        t("正在测试...");
    }

    /**
     * EventBus calls this on the main thread because of its method name. An empty or null id is
     * treated as a failed login.
     */
    public void onEventMainThread(UserEvent event) {
        le("登录："+event);
        ProgressDialogUtil.dismiss();
        if (TextUtils.isEmpty(event.getId())) {
            t("登录失败！");
            return;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected field is used, or those fields are still null.
        ViewUtils.inject(this);
        // Registration is what lets onEventMainThread receive the UserEvent that login produces.
        EventBus.getDefault().register(this);
        tv_title.setText("测试微商的接口类");
        tv_left.setVisibility(View.GONE);
        tv_right.setText("点击");

        btn_login.setEnabled(true);

        // Prefilled values let the login button submit at once without typing.
        et_phone_number.setText("13800000000");
        et_password.setText("123456");

    }

    /**
     * tv_left and tv_forget_password are bound here but have no case below, so tapping them does
     * nothing.
     */
    @OnClick({R.id.tv_left, R.id.btn_login, R.id.tv_register, R.id.tv_forget_password, R.id.tv_right})
    public void login(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                phoneNumber = et_phone_number.getText().toString();
                password = et_password.getText().toString();
                // The phone number is checked first, so if both fields are empty only the phone
                // message appears.
                if (TextUtils.isEmpty(phoneNumber)) {
                    t("手机号码不能为空！");
                } else if(TextUtils.isEmpty(password)) {
                    t("密码不能为空！");
                } else {
                    ProgressDialogUtil.showProgress(this, "正在登录...");
                    // The dialog shown just above stays open until onEventMainThread dismisses it.
                    WSHttpIml.getInstance().login(phoneNumber, password, "22", "dd", "fdf");
                }
                break;
            case R.id.tv_register:
                MainActivity.jumpMainActivity(this);
                break;
            case R.id.tv_right:
                clickTest();
                break;
        }
    }


    /**
     * Starts this activity from any Context.
     */
    public static void jumpTestWSHttpActivity(Context context) {
        Intent intent = new Intent(context, testWSHttpActivity.class);
        context.startActivity(intent);
    }
}
