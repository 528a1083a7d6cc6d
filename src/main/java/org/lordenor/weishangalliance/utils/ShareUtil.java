/*
 * Opens the ShareSDK one-key share panel with a fixed download link and promotional text. It hides
 * the Facebook, Twitter, email and WeChat platforms, so only the other configured platforms are
 * offered. Results come back through the PlatformActionListener, which shows a toast for success,
 * failure or cancel. Only the failure path is posted to the UI thread, and that path requires the
 * context passed in to be an Activity.
 */
package org.lordenor.weishangalliance.utils;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import core.chat.utils.L;
import core.chat.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.lordenor.weishangalliance.R;

/**
 * 分享工具类
 *
 */
public class ShareUtil {
	public static void showShare(final Context context) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(context.getString(R.string.share));
		// titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
		oks.setTitleUrl("https://downloads.example/download/");
		oks.setText("手机在手即可随时随地完成微商权威认证：https://downloads.example/download/");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("https://downloads.example/download/");

		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("诚信微商联盟安卓版上线了！");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("https://downloads.example/download/");
		// These six hidden entries cover Facebook, Twitter, email and all three WeChat targets:
		// favorites, friends and moments.
		oks.addHiddenPlatform(Facebook.NAME);
		oks.addHiddenPlatform(Twitter.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // Unlike onError, this toast is shown on whichever thread delivers the callback.
                T.showShort(context, "分享成功");
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                }
            }

            @Override
            public void onError(final Platform plat, int action, final Throwable t) {
                // 操作失败的处理代码
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing WeChat client gets its own message, and every failure is also
                        // written to the error log.
                        if (t instanceof WechatClientNotExistException) {
                            T.showShort(context, "您可能未安装微信，分享" + plat.getName() + "失败");
                        } else {
                            T.showShort(context, "分享" + plat.getName() + "失败");
                        }
                        L.e(t.toString());
                    }
                });
            }

            // The cancel toast names the platform the user backed out of, and like onComplete it
            // is not posted to the UI thread.
            @Override
            public void onCancel(final Platform platform, int action) {  
                // 取消操作的处理代码 
                T.showShort(context, "您取消了" + platform.getName() + "的分享");
            }
        });
		// 启动分享GUI
		oks.show(context);
		
	}
}
