/*
 * Takes a trimmed keyword, shows a progress dialog and asks WSHttpIml to search. The reply arrives
 * as a SearchCertifyEvent through EventBus on the main thread. A reply with a credit_id records
 * the keyword in the search history and in TabFragment.weiChatNum, then opens
 * CreditReviewActivity; any other reply only shows a message.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.SearchCertifyEvent;
import org.lordenor.weishangalliance.dao.SearchHistoryDao;
import org.lordenor.weishangalliance.fragment.TabFragment;
import org.lordenor.weishangalliance.http.WSHttpIml;

/**
 * 搜索微信号：已认证的号记入搜索历史，并打开它的信用档案
 */
@ContentView(R.layout.activity_history_search)
public class HistorySearchActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.et_search)
	private EditText et_search;

	/**
	 * Kept from the click until the reply, so the event handler records the number that was
	 * searched. A second search before the reply overwrites it.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		tv_title.setText("搜索");
		// Without registering, onEventMainThread would never receive the reply.
		EventBus.getDefault().register(this);
	}

	@OnClick({ R.id.tv_left, R.id.btn_search })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.btn_search:
			// Trimming makes input of only spaces count as empty.
			keyword = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				t("请输入微信号");
				return;
			}
			ProgressDialogUtil.showProgress(this, "正在搜索...");
			WSHttpIml.getInstance().searchCertify(keyword);
			break;
		}
	}

	/**
	 * EventBus calls a method with this name on the main thread, so dismissing the dialog and
	 * starting an activity here is allowed.
	 */
	public void onEventMainThread(SearchCertifyEvent event) {
		ProgressDialogUtil.dismiss();
		// A null credit_id marks the number as uncertified; the server's msg, when present,
		// replaces the default text.
		if (event.credit_id == null) {
			t(event.msg != null ? event.msg : "该微信号未认证");
			return;
		}
		new SearchHistoryDao(this).addSearchHistory(keyword);
		// A static field, so the value is shared across the whole process.
		TabFragment.weiChatNum = keyword;
		CreditReviewActivity.jumpCreditReviewActivity(this, 0);
	}

	public static void jumpHistorySearchActivity(Context context) {
		context.startActivity(new Intent(context, HistorySearchActivity.class));
	}
}
