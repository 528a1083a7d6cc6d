/*
 * Change-password screen for a user who already has a session token. A TextWatcher shared by the
 * old, new and confirm fields enables the finish button only when all three hold text. On finish,
 * the new and confirm values must match; the token is read from the sticky UserEvent on the
 * default EventBus and passed to revisePassword. The CommonEvents result sends the user to the
 * login screen on success, or shows a mapped error message on failure.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;

/**
 *  修改密码
 */
@ContentView(R.layout.activity_update_password)
public class UpdatePasswordActivity extends BaseActivity
{
	
	@ViewInject(R.id.btn_finish)
	private Button btn_finish;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.et_confirm_password)
	private EditText et_confirm_password;
	@ViewInject(R.id.et_new_password)
	private EditText et_new_password;
	@ViewInject(R.id.et_old_password)
	private EditText et_old_password;
	private String oldPassowrd;
	private String confirmPassowrd;
	private String newPassowrd;
	private TextChangeListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		// Needed before any finish click so that the CommonEvents result reaches
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}

	private void initView()
	{
		tv_title.setText("更改密码");
		tv_left.setText("返回");
		listener = new TextChangeListener();
		et_old_password.addTextChangedListener(listener);
		et_new_password.addTextChangedListener(listener);
		et_confirm_password.addTextChangedListener(listener);
	}
	/**
	 * 修改密码结果回调
	 * @param commonEvent
	 */
	public void onEventMainThread(CommonEvents commonEvent){
		le("commonEvent="+commonEvent);
		// status true means the change succeeded; the user must then sign in again with the new
		// password.
		if(commonEvent.status){
			t("修改密码成功！");
			LoginActivity.jumpLoginActivity(UpdatePasswordActivity.this);
			finish();
		}else{
			// The server message is turned into display text by StringUtils.getErrorMsg.
			t("修改密码失败:"+StringUtils.getErrorMsg(commonEvent.msg));
		}
	}
	
	@OnClick({R.id.btn_finish,R.id.tv_left})
	private void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_finish:
				oldPassowrd = et_old_password.getText().toString().trim();
				newPassowrd  = et_new_password.getText().toString().trim();
				confirmPassowrd = et_confirm_password.getText().toString().trim();
				// Trimmed texts are compared, so surrounding spaces are ignored here and are not
				// part of the password sent.
				if (newPassowrd .equals(confirmPassowrd)) {
					// The token comes from the sticky UserEvent on the default EventBus;
					// getStickyEvent returns null when no such event has been posted.
					UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
					String token = userEvent.getToken();
					// The old password is sent to the server as typed.
					WSHttpIml.getInstance().revisePassword(token, oldPassowrd, newPassowrd);
				} else {
					t("两次密码输入不一致!");
				}
				break;
			case R.id.tv_left:
				finish();
				break;
		}
	}
	
	public static void jumpUpdatePasswordActivity(Context context){
		Intent intent = new Intent(context,UpdatePasswordActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * 输入框监听器
	 */
	class TextChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Recomputed on every change in any of the three fields; one field that is empty or
			// holds only spaces keeps the button disabled with the default background.
			boolean et_old_password_tap = et_old_password.getText().toString().trim().length() > 0 ? true : false;
			boolean et_new_password_tap = et_new_password.getText().toString().trim().length() > 0 ? true : false;
			boolean et_confirm_password_tap = et_confirm_password.getText().toString().trim().length() > 0 ? true : false;
			
			if (et_old_password_tap && et_new_password_tap && et_confirm_password_tap) {
				btn_finish.setEnabled(true);
				btn_finish.setBackgroundResource(R.drawable.queren_button_selector);
			} else {
				btn_finish.setEnabled(false);
				btn_finish.setBackgroundResource(R.drawable.shap_login_default_bcg);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
}
