/*
 * Runs the profile screen: on each resume it reads the logged-in user from EventBus sticky events,
 * then shows the name, avatar and unread system message badge. Clicks open the login,
 * authentication, history, password, report and message screens. At view creation it registers
 * with EventBus and starts a login request with the current GPS position and the application's
 * registration id, if SharedPreferences holds both a saved number and password. UserEvent and
 * SysMsgNumBean events then update the views, and onDestroy unregisters.
 */
package org.lordenor.weishangalliance.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ImageAvartBean;
import org.lordenor.weishangalliance.bean.SysMsgNumBean;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.AuthenticationManageActivity;
import org.lordenor.weishangalliance.ui.BrowseHistoryActivity;
import org.lordenor.weishangalliance.ui.LoginActivity;
import org.lordenor.weishangalliance.ui.PhotoGridViewActivity;
import org.lordenor.weishangalliance.ui.ReportActivity;
import org.lordenor.weishangalliance.ui.RevisePasswordActivity;
import org.lordenor.weishangalliance.ui.SystemMessageActivity;
import org.lordenor.weishangalliance.utils.GetGPS;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

/**
 * 我的页面
 */
public class MineFragment extends FragmentBase {
    @ViewInject(R.id.tv_left)
    TextView tvLeft;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.ll_gologin)
    LinearLayout llLogin;
    @ViewInject(R.id.circle_bg)
    ImageView background;
    @ViewInject(R.id.fragment_mine_username)
    TextView tvUsername;
    @ViewInject(R.id.fragment_userhead_pic)
    ImageView ivAvater;
    @ViewInject(R.id.fl_system_message)
    FrameLayout frameLayoutSys;
    @ViewInject(R.id.tv_sys_notice)
    TextView tv_notice;
    /**
     * Last sticky UserEvent read by loginStatus; null means not logged in, and onResume falls back
     * to its avatar when no sticky ImageAvartBean exists.
     */
    UserEvent user;
    private String imageHead = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_layout, container, false);
        ViewUtils.inject(this, view);
        //注册
        EventBus.getDefault().register(this);
        setUpUI();
        checklogin();
        view.findViewById(R.id.title_bar_top_view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loginStatus runs first so that user is current before onResume picks which avatar URL to
        // load.
        loginStatus();

        // A sticky ImageAvartBean takes precedence over the user's own avatar URL.
        ImageAvartBean imageAvartBean = EventBus.getDefault().getStickyEvent(ImageAvartBean.class);
        if (imageAvartBean != null) {
            ImageLoader.getInstance().displayImage(imageAvartBean.getUrl(), ivAvater, ImageLoaderUtil.getCircleImgOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The background that setUpUI hid is shown only after an avatar has loaded.
                    background.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), ivAvater, ImageLoaderUtil.getCircleImgOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    background.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }


    }

    private void setUpUI() {
        background.setVisibility(View.GONE);
        tvLeft.setVisibility(View.INVISIBLE);
        tvTitle.setText("我的");

    }

    private void checklogin() {
        // Auto-login runs only when the "pasandnum" preferences hold both the number and the
        // password.
        SharedPreferences shared = getActivity().getSharedPreferences("pasandnum", getActivity().MODE_PRIVATE);
        String number = shared.getString("number", null);
        String password = shared.getString("password", null);
        if (number != null && password != null) {
            // GPS longitude and latitude are sent as strings in that order, followed by the
            // registration id.
            WSHttpIml.getInstance().login(number,
                    password,
                    String.valueOf(GetGPS.getInstance().getLongitude()),
                    String.valueOf(GetGPS.getInstance().getLatitude()),
                    BaseApplication.application.getRegistrationID());
        }
    }

    private void loginStatus() {
        // getStickyEvent returns the last UserEvent posted as sticky, or null if none was posted.
        user = EventBus.getDefault().getStickyEvent(UserEvent.class);
        if (user == null) {
            tv_notice.setVisibility(View.GONE);
        } else if (user.getMobile() != null) {
            tv_notice.setVisibility(View.GONE);
            WSHttpIml.getInstance().getUnReadSysMsg(BaseApplication.application.getUserToken());
            tvUsername.setText(notNull(user.getName()));
            // Disabling the login row stops goLogin from firing once a user is shown.
            llLogin.setEnabled(false);
        }
    }

    public void onEventMainThread(SysMsgNumBean sysMsgNumBean) {
        le(sysMsgNumBean.toString());
        if (sysMsgNumBean != null && sysMsgNumBean.status) {
            // unread is a string that is parsed for the test and shown as-is. Example: "3" shows a
            // visible badge reading 3, and "0" hides it. A non-numeric value makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(sysMsgNumBean.data.unread) > 0) {
                tv_notice.setVisibility(View.VISIBLE);
                tv_notice.setText(sysMsgNumBean.data.unread);
            } else {
                tv_notice.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(UserEvent userEvent) {
        le("MineFragment：" + userEvent);
        // Events with an empty or null id are ignored; loginStatus then reads the sticky UserEvent
        // rather than this event.
        if (!TextUtils.isEmpty(userEvent.getId())) {
            loginStatus();
            // The avatar comes from this event's image URL, using the same circle options as
            // onResume.
            if (userEvent.getImageHead() != null) {
                ImageLoader.getInstance().displayImage(userEvent.getImageHead(), ivAvater, ImageLoaderUtil.getCircleImgOptions());
            }
        }
    }

    /**
     * 资质管理
     *
     * @param view
     */
    @OnClick({R.id.fragment_userhead_pic, R.id.tv_authenManage, R.id.fl_system_message})
    public void autherManager(View view) {
        switch (view.getId()) {
            case R.id.fragment_userhead_pic:

                // Each target here opens only when checkLogin() returns true.
                if (checkLogin()) {
                    PhotoGridViewActivity.jumptoPhotoGridViewActivity(getActivity(), 1, 1, PhotoGridViewActivity.AVATAR);
                }

                break;
            case R.id.tv_authenManage:
                if (checkLogin()) {
                    AuthenticationManageActivity.jumpAuthenticationManageActivity(getActivity());
                }
                break;

            case R.id.fl_system_message:
                if (checkLogin()) {
                    SystemMessageActivity.jumpSystemMessageActivity(getActivity());
                }
                break;
            default:
                break;
        }
    }


    /**
     * 浏览历史
     *
     * @param view
     */
    @OnClick(R.id.ll_browse_history)
    public void browserHistory(View view) {
        if (checkLogin()) {
            BrowseHistoryActivity.jumpBrowseHistoryActivity(getActivity());
        }
    }

    /**
     * 修改密码
     *
     * @param view
     */
    @OnClick(R.id.tv_mine_revise_password)
    public void updatePassword(View view) {
        if (checkLogin()) {
            Intent intent = new Intent(getActivity(), RevisePasswordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 去登录
     *
     * @param view
     */
    @OnClick(R.id.ll_gologin)
    public void goLogin(View view) {
        // Login and report open without the checkLogin() test used by the other targets.
        LoginActivity.jumpLoginActivity(getActivity());
    }


    /**
     * 报错纠错
     *
     * @param view
     */
    @OnClick(R.id.report_and_errorcorrection_layout)
    public void repost(View view) {
        ReportActivity.jumpReportActivity(getActivity());
    }


    /**
     * 解绑EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so that events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
