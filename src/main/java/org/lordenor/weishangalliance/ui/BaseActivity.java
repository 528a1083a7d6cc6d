package org.lordenor.weishangalliance.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import core.chat.utils.AppManager;
import core.chat.utils.L;
import core.chat.utils.StringUtils;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.bean.UserEvent;

/**
 * Base of the screens, as FragmentBase is for fragments: toast, log, login check, and the
 * AppManager stack. It unregisters from EventBus on destroy, so subclasses need only register.
 */
public class BaseActivity extends FragmentActivity {
	protected String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	protected void t(String msg) {
		T.showShort(this, msg);
	}

	protected void le(String msg) {
		if (L.isDebug) {
			L.e(TAG, msg);
		}
	}

	/**
	 * A user counts as logged in only with a sticky UserEvent that has a non-null mobile.
	 * Otherwise the user is prompted, LoginActivity opens, and the method returns false.
	 */
	protected boolean checkLogin() {
		UserEvent user = EventBus.getDefault().getStickyEvent(UserEvent.class);
		if (user == null || user.getMobile() == null) {
			t("请先登录");
			LoginActivity.jumpLoginActivity(this);
			return false;
		}
		return true;
	}

	protected String notNull(String string) {
		return StringUtils.notNull(string);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
