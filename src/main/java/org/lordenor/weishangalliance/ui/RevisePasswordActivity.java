/*
 * Lets the signed-in user change their password, then forces a fresh login. onClick checks the
 * three trimmed fields and, if they pass, sends the change through WSHttpIml with the token from
 * BaseApplication. The reply comes back as a CommonEvents on the main thread through EventBus. A
 * successful reply with flag 2 posts the countdown runnable on a lazily created Handler. On its
 * last tick the runnable empties the saved preferences, opens LoginActivity and tears down the
 * rest of the app.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.chat.utils.AppManager;
import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.view.EditTextWithDel;

/**
 * ClassName：RevisePasswordActivity<br>
 * Description：修改密码<br>
 */
public class RevisePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDel edt_current, edt_new, edt_confirm;
    private Button btn_sure;
    private TextView tv_title, tv_left;
    private SharedPreferences sharedPreferences;//SharedPreferences对象
    /**
     * Countdown for the runnable, which runs twice from 2. The first run drops it to 1 and reposts
     * itself after 1000 ms; the second drops it to 0 and logs out, so logout comes about one
     * second after success.
     */
    private int time = 2;
    /**
     * Created on the first successful reply, before the runnable is first posted, so it is never
     * null when the runnable runs.
     */
    public Handler handler;
    Runnable runnable = new Runnable() {
        public void run() {
            time--;
            if (time > 0) {
                handler.postDelayed(this, 1000);
            } else {
                //强制下线
                time = 2;
                // Every entry in the private "pasandnum" file is cleared, and commit writes
                // synchronously, so the data is gone before the login screen starts.
                sharedPreferences = getSharedPreferences("pasandnum", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent();
                // A boolean extra that LoginActivity can read to tell this login apart from a
                // normal start.
                intent.putExtra("isRestrictedPassword", true);
                intent.setClass(RevisePasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                // The login screen is started before AppManager's exit call and the EventBus
                // cleanup, so the intent is issued while this activity is still a valid context.
                AppManager.getAppManager().AppExit(getApplicationContext());
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.clearCaches();
                finish();
                // time was reset to 2 above, so a later successful reply would start a full
                // two-tick countdown again.
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revise_password_layout);
        // Registers so that onEventMainThread receives the CommonEvents answering the revise
        // request.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        edt_new = (EditTextWithDel) findViewById(R.id.edt_new_password);
        edt_current = (EditTextWithDel) findViewById(R.id.edt_current_password);
        edt_confirm = (EditTextWithDel) findViewById(R.id.edt_confirm_password);
        btn_sure = (Button) findViewById(R.id.btn_revise_confirm);
        btn_sure.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_left.setText(" 我的");
        tv_title.setText("密码修改");
    }

    @Override
    public void onClick(View v) {
        // Only tv_left and btn_sure get this listener, so any other id here means the confirm
        // button.
        if (v.getId() == R.id.tv_left) {
            finish();
        } else {
            // Trimming makes a whitespace-only entry count as empty, and surrounding spaces are
            // never sent as part of a password.
            String currentPassword = edt_current.getText().toString().trim();
            String newPasswod = edt_new.getText().toString().trim();
            String conpass = edt_confirm.getText().toString().trim();
            if (!currentPassword.equals("") && !newPasswod.equals("")) {
                // Length is checked before the match. For example, a 5-character "abc12" is
                // rejected even if confirm matches, while exactly 6 or 20 characters pass. An
                // empty confirm field fails the equals check below.
                if (newPasswod.length() < 6 || newPasswod.length() > 20) {
                    t("密码的长度为6至20位数字字母");
                } else if (newPasswod.equals(conpass)) {
                    ProgressDialogUtil.showProgress(this, "正在修改密码...");
                    // The request is asynchronous; the progress dialog stays up until a
                    // CommonEvents arrives.
                    WSHttpIml.getInstance().revisePassword(BaseApplication.application.getUserToken(), currentPassword, newPasswod);
                } else {
                    t("新密码与确认密码不一致");
                }
            } else {
                t("当前密码或新密码不能为空");
            }
        }
    }

    public void onEventMainThread(CommonEvents commonEvent) {
        le("commonEvent=" + commonEvent);
        // Dismissed for every CommonEvents received, whatever its flag.
        ProgressDialogUtil.dismiss();
        if (commonEvent.status) {
            // Only flag 2 leads to logout; a successful event with another flag just closes the
            // dialog, while a failure with any flag shows its message.
            if (commonEvent.flag == 2) {
                t("密码修改成功,请重新登录...");
                if (handler == null) {
                    handler = new Handler();
                }
                // post rather than postDelayed, so the first tick runs at once and the logout
                // follows one delay later.
                handler.post(runnable);
            }
        } else {
            t(StringUtils.getErrorMsg(commonEvent.msg));
        }
    }
}
