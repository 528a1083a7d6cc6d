/*
 * Keeps one process-wide stack of open activities. Screens push themselves with addActivity and
 * drop out with removeActivity. currentActivity peeks at the newest, and both finish methods pop
 * from the top and finish what they pop.
 */
package core.chat.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public class AppManager {
	/**
	 * The field is static, so every caller of the single instance shares it; the top is the most
	 * recently added activity.
	 */
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 结束当前（最后压入的）Activity */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	/** 结束所有 Activity；进程由系统回收 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
