/*
 * Settings screen that shows the cache size and lets the user clear caches, rate the app in a
 * store, open the about page and log out. setContentView runs before the xUtils injection, and
 * @OnClick wires the handlers. Logging out goes through a full-screen confirm popup whose instance
 * is kept in pw so both of its buttons can dismiss it. On confirm it clears a preferences file and
 * every sticky EventBus event. Removing those events is how screens that check the sticky
 * UserEvent see that nobody is logged in.
 */
package org.lordenor.weishangalliance.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.utils.AppManager;
import core.chat.utils.L;
import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.utils.cleanData.DataCleanManage;

public class NewSettingActivity extends Activity {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_left)
    TextView tvLeft;
    @ViewInject(R.id.quit_login_button)
    Button quitLoginButton;
    @ViewInject(R.id.tv_cache_value)
    TextView tvCacheValue;

    /**
     * Assigned only when logout is confirmed.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The confirm popup now showing; each click on the quit button replaces it with a new one.
     */
    PopupWindow pw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        // Must follow setContentView so the @ViewInject lookups find the views that initView then
        // uses.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // 设置标题以及左上角不可见
        tvLeft.setVisibility(View.INVISIBLE);
        tvTitle.setText("设置");
        try {
            // If computing the size throws, the exception is swallowed and the label keeps its
            // layout text.
            String totalCacheSize = DataCleanManage.getTotalCacheSize(this);
            tvCacheValue.setText(totalCacheSize);
        } catch (Exception e) {
        }

        UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
        // The quit button is made visible only while a sticky UserEvent exists.
        if (userEvent != null) {
            quitLoginButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.clear_cache_layout)
    private void clearLayout(View view) {
        L.e("清空缓存");
        ProgressDialogUtil.showProgress(this, "正在清理...");
        // All of this runs on the main thread, so the progress dialog is shown and dismissed
        // within this one call. The label is blanked afterwards rather than recomputed.
        ImageLoader.getInstance().clearDiskCache();
        DataCleanManage.clearAllCache(this);
        ProgressDialogUtil.dismiss();
        tvCacheValue.setText("");
        T.showShort(this,"清理成功！");
    }

    @OnClick(R.id.score_layout)
    private void scoreLayout(View view) {
        L.e("喜欢微商联盟吗？去评分吧！");
        try {
            // A market: URI opens the store page for this package. If no app handles it,
            // startActivity throws and the catch below logs the error.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            L.e("给软件评分发生异常");
            e.printStackTrace();
        }
    }

    @OnClick(R.id.about_us_layout)
    private void aboutUsLayout(View view) {
        L.e("关于我们");
        AboutUsActivity.jumpAboutUsActivity(NewSettingActivity.this);
    }

    @OnClick(R.id.quit_login_button)
    private void quitLoginButton(View view) {
        L.e("退出登录");

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.tv_sure);
        // Both listeners read pw only when clicked, which happens after the assignment below, so
        // pw is set by then.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("NewSettingActivity","点击退出");
                T.showShort(getBaseContext(), "关闭中...");
                // Clearing the whole "pasandnum" file removes every value stored in it. commit
                // writes synchronously, before the app exit below.
                sharedPreferences = getSharedPreferences("pasandnum", Activity.MODE_PRIVATE);

                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();

                //跳转到首页
                MainActivity.jumpMainActivity(NewSettingActivity.this);
                // 退出应用
                AppManager.getAppManager().AppExit(getApplicationContext());

                // This drops the UserEvent, so screens that look it up treat the user as logged
                // out.
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.clearCaches();

                //销毁当前界面
                pw.dismiss();
                NewSettingActivity.this.finish();

            }
        });

        pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        // A background drawable lets the focusable popup close on the back key or on an outside
        // touch.
        BitmapDrawable dw = new BitmapDrawable();
        pw.setBackgroundDrawable(dw);

        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
