/*
 * Opens the ShareSDK one-key share panel for a url the caller supplies. That url becomes the title
 * link, the link used by WeChat targets and the site link, while the body text keeps a fixed
 * download link. The same six platforms as in ShareUtil are hidden. Every result callback posts
 * its toast to the activity's UI thread, and on success each entry of the platform's result map is
 * also logged.
 */
package org.lordenor.weishangalliance.utils;

import android.app.Activity;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

import org.lordenor.weishangalliance.R;

public class SharedUtil {

	/**
	 * Taking an Activity instead of a Context lets every callback call runOnUiThread without a
	 * cast.
	 */
	public static void showShare(final Activity activity, final String url) {
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(activity.getString(R.string.share));
		// titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
		oks.setTitleUrl(url);
		// The body text is fixed and does not include the url passed in.
		oks.setText("手机在手即可随时随地完成微商权威认证：https://downloads.example/download/");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);

		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("诚信微商联盟安卓版上线了！");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(activity.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.addHiddenPlatform(Facebook.NAME);
		oks.addHiddenPlatform(Twitter.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);

		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
				// The success toast names the platform that completed the share. Like the others,
				// it is shown on the main thread, as the callback may come on another.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, plat.getName() + "分享成功", Toast.LENGTH_SHORT).show();
					}
				});

				// Each key/value pair the platform returned is written to the error log, one line
				// per entry; an empty map logs nothing.
				for (Map.Entry<String, Object> entry : res.entrySet()) {
					L.e(entry.getKey() + "         " + entry.getValue());

				}

			}

			@Override
			public void onError(final Platform plat, int action, final Throwable t) {
				// 操作失败的处理代码
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (t instanceof WechatClientNotExistException) {
							Toast.makeText(activity, "您可能未安装微信，分享" + plat.getName() + "失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "分享" + plat.getName() + "失败", Toast.LENGTH_SHORT).show();
						}
						L.e(t.toString());
					}
				});
			}

			// The cancel toast is posted to the UI thread like the other results.
			@Override
			public void onCancel(final Platform platform, int action) {
				// 取消操作的处理代码
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "您取消了" + platform.getName() + "的分享", Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
		// 启动分享GUI
		oks.show(activity);

	}

}
