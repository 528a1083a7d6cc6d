/*
 * Builds the "more" tab by inflating its layout, injecting views with xUtils and filling a
 * three-row list whose row order drives a position switch. The rows start sharing, the help screen
 * or the settings screen. A tap on the add image opens the barcode capture screen. showShare sets
 * up a ShareSDK one-key share panel with fixed title, text and links, and reports success, errors
 * and cancellation through toasts and logs.
 */
package org.lordenor.weishangalliance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zbar.lib.ui.CaptureActivity;

import core.chat.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.adapter.MoreAdapter;
import org.lordenor.weishangalliance.ui.ActivityHelpReward;
import org.lordenor.weishangalliance.ui.NewSettingActivity;
import org.lordenor.weishangalliance.utils.SharedUtil;

public class MoreFragment extends FragmentBase {
	@ViewInject(R.id.more_list)
	private ListView listView;
	private MoreAdapter adapter;
	private List<String> mData;

	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with attachToRoot false, so the fragment framework attaches the returned view
		// to the container later.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.more_fragment_layout, container, false);
		// Injection must run before initUI, because initUI uses the injected list and title views;
		// in the other order they would still be null.
		ViewUtils.inject(this, view);
		initUI();

		return view;
	}

	String path = "http://www.appchina.com/market/r/2597971/com.gzsibu.sibuhome_v3?channel=aplus.direct&uid=YOUR_UID&page=appplus.detail";

	/**
	 * ViewUtils.inject in onCreateView wires clicks on blue_add_img to this method; no listener is
	 * set here.
	 */
	@OnClick(value = R.id.blue_add_img)
	private void scan(View v) {
		L.e("---扫一扫---");
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivity(intent);
	}

	private void initUI() {
		// INVISIBLE hides the left title-bar control but keeps its space, unlike GONE.
		tv_left.setVisibility(View.INVISIBLE);
		tv_title.setText("更多");
		String[] arr = { "分享给好友", "帮助与反馈", "设置" };
		mData = new ArrayList<String>(Arrays.asList(arr));
		// Labels and icons pair up by index, so the three drawables must stay in the same order as
		// the three strings; adding a row means adding to both arrays.
		adapter = new MoreAdapter(getActivity(), mData, new int[] { R.drawable.share_icon, R.drawable.help_and_feedback_icon, R.drawable.setting_icon });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the row index into mData, so tapping the third row gives 2 and
				// opens settings; any other position falls to default and does nothing.
				switch (position) {
				// 0分享给好友，1帮助与反馈，2设置
				default:
					break;
				case 0:
					// Any exception from starting the share is caught, logged and printed, so a
					// share failure does not crash the list.
					try {
						SharedUtil.showShare(getActivity(), "http://mtest.shop-alliance.example");
					} catch (Exception e) {
						le("分享发生异常");
						e.printStackTrace();
					}
					break;
				case 1:
					Intent feebIntent = new Intent(getActivity(), ActivityHelpReward.class);
					startActivity(feebIntent);
					break;
				case 2:
					Intent intent = new Intent(getActivity(), NewSettingActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
	}

	private void showShare() {
		ShareSDK.initSDK(getActivity());

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("https://shop-alliance.example/download/");
		oks.setText("手机在手即可随时随地完成微商权威认证：" + "https://shop-alliance.example/download/");
		oks.setUrl("https://shop-alliance.example/download/");
		oks.setComment("诚信微商联盟安卓版上线了！");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("https://shop-alliance.example/download/");
		// Hidden platforms are left out of the share panel's choices.
		oks.addHiddenPlatform(Facebook.NAME);
		oks.addHiddenPlatform(Twitter.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);

		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
				t(platform.getName() + "分享成功");
				// Logs each key and value of the result map for the finished share.
				for (Map.Entry<String, Object> entry : stringObjectHashMap.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					le(key + "         " + value);
				}
			}

			@Override
			public void onError(final Platform platform, int i, final Throwable throwable) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The missing-client exception gets its own toast text; other errors get
						// the generic failure text, and both cases log the throwable.
						if (throwable instanceof WechatClientNotExistException) {
							t("您可能未安装微信，分享" + platform.getName() + "失败");
						} else {
							t("分享" + platform.getName() + "失败");
						}
						le(throwable.toString());
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int i) {
				t("您取消了" + platform.getName() + "的分享");
			}
		});

		// 启动分享GUI
		oks.show(getActivity());
	}
}
