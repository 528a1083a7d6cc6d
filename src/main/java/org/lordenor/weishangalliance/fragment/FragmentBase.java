/*
 * Base fragment that gives subclasses a short-toast helper, a login check, debug-only logging, a
 * string helper delegating to StringUtils.notNull and a status bar height lookup. It also
 * unregisters the fragment from the default EventBus in onDestroy, so subclasses that register in
 * onCreate need no cleanup of their own.
 */
package org.lordenor.weishangalliance.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import core.chat.utils.L;
import core.chat.utils.StringUtils;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.ui.LoginActivity;

public class FragmentBase extends Fragment {
    protected static String TAG = "FragmentBase";
    protected void t(CharSequence msg) {
        T.showShort(getActivity(), msg);
    }
    /**
     * A user counts as logged in when there is a sticky UserEvent with a non-null mobile.
     * Otherwise it shows a toast, opens the login screen and returns false.
     */
    protected boolean checkLogin(){
        UserEvent user = EventBus.getDefault().getStickyEvent(UserEvent.class);
        L.e(TAG, "检查登录：" + user);
        if (user == null) {
            t("请先登录");
            LoginActivity.jumpLoginActivity(getActivity());
        } else if (user.getMobile() == null) {
            t("请先登录");
            LoginActivity.jumpLoginActivity(getActivity());
        } else {
            return true;
        }
        return false;
    }
    protected void le(String msg) {
        if (L.isDebug) {
            L.e(TAG, msg);
        }
    }

    @Override
    public void onDestroy() {
        le("销毁了");
        // Checked first, so fragments that never registered are skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected String notNull(String string) {
        return StringUtils.notNull(string);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，获取失败时为0
     */
    protected int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The reflected field holds a resource id, which getDimensionPixelSize turns into
            // pixels for the given context.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        le("获取的状态栏高度=" + statusBarHeight);
        return statusBarHeight;
    }


}
