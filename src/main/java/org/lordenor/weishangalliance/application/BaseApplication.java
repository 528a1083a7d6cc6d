/*
 * At startup this stores itself in a static field for helpers elsewhere, fills the error-message
 * map, and sets up the ImageLoader singleton with memory and disk caching on by default. It keeps
 * the user token in memory and reads the push registration ID from JPush on each call.
 */
package org.lordenor.weishangalliance.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;
import core.chat.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用：登录令牌、推送注册号、申请错误码表，并初始化图片加载
 */
public class BaseApplication extends Application {
	/**
	 * Null until onCreate runs, so callers need the application to have been created first.
	 */
	public static BaseApplication application;

	/** 申请提交的参数错误码 1-16 对应的提示 */
	public Map<String, String> ErrorCode = new HashMap<String, String>();

	private String userToken;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// The keys are the strings "1" through "16", and each value comes from
		// StringUtils.getErrorMsg for that same key.
		for (int code = 1; code <= 16; code++) {
			ErrorCode.put(String.valueOf(code), StringUtils.getErrorMsg(String.valueOf(code)));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getRegistrationID() {
		return JPushInterface.getRegistrationID(this);
	}
}
