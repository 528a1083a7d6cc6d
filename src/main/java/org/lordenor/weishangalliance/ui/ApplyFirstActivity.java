/*
 * Starts an application by submitting the entered weixin id and, on success, moves on to
 * ApplyTwoActivity. onCreate registers for EventBus events and clears ApplyManager. The submit
 * button calls sendServer, which shows a progress dialog and fires submitApply. The reply arrives
 * as a SubmiApplyEvent on the main thread, where success stores the type, weixin id, mobile and id
 * in ApplyManager before moving on.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.SubmiApplyEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.view.EditTextWithDel;

@ContentView(R.layout.activity_apply_first)
public class ApplyFirstActivity extends BaseActivity {
	@ViewInject(R.id.apply_first_et_weixinId)
	private EditTextWithDel et_winxinId;
	@ViewInject(R.id.apply_first_btn_submit)
	private Button submit;

	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here is what lets onEventMainThread receive the submit reply.
		EventBus.getDefault().register(this);
		ViewUtils.inject(this);
		ApplyManager.getInstance().clear();
		initView();
	}

	private void initView() {
		tv_title.setText("\u7533\u8BF7\u8BA4\u8BC1");
		et_winxinId.setSelection(et_winxinId.getText().length());
	}

	public static void jumpApplyFirstActivity(Context context) {
		Intent intent = new Intent(context, ApplyFirstActivity.class);
		context.startActivity(intent);
	}

	private void sendServer() {
		String winxinId = et_winxinId.getText().toString().trim();
		// When checkLogin fails, the screen closes instead of submitting.
		if (checkLogin()) {
			ProgressDialogUtil.showProgress(this, "\u6B63\u5728\u8BF7\u6C42");
			WSHttpIml.getInstance().submitApply(0, winxinId);
		} else {
			finish();
		}
	}

	public void onEventMainThread(SubmiApplyEvent submiApplyEvent) {
		ProgressDialogUtil.dismiss();
		if (submiApplyEvent.status) {
			// Clearing before filling drops data from any earlier attempt. finish then takes this
			// step off the back stack.
			ApplyManager.getInstance().clear();
			ApplyManager.getInstance().setType("\u5FAE\u4FE1\u53F7");
			ApplyManager.getInstance().setWeixinId(
					et_winxinId.getText().toString().trim());
			ApplyManager.getInstance().getApplicantEvent()
					.setMobile(submiApplyEvent.mobile);
			ApplyManager.getInstance().getApplicantEvent()
					.setId(submiApplyEvent.id);
			Intent intent = new Intent(this, ApplyTwoActivity.class);
			startActivity(intent);
			finish();
		} else {
			// On failure the dialog is already dismissed and the screen stays open for another
			// try.
			t(StringUtils.getErrorMsg(submiApplyEvent.msg));
		}
	}

	@OnClick({ R.id.apply_first_btn_submit, R.id.tv_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_first_btn_submit:
			sendServer();
			break;
		case R.id.tv_left:
			finish();
			break;
		}
	}

}
