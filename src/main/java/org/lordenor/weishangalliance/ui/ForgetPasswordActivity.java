/*
 * Password reset screen that reuses the register layout, hiding the register form and the protocol
 * row and showing the reset form. The user first requests a code for a phone number; that number
 * is kept in a field, and WSHttpIml reports the request result as a CommonEvents. The reset click
 * sends the stored number, the code and the new password, and the result comes back as a UserEvent
 * through the EventBus main-thread handlers. A TextWatcher shared by all three inputs keeps the
 * reset button disabled until each input holds text.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;

/**
 * 忘记密码
 */
@ContentView(R.layout.activity_register)
public class ForgetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	public TextView tv_title;
	@ViewInject(R.id.btn_register)
	private Button btn_register;
	@ViewInject(R.id.ll_protocol)
	private LinearLayout ll_protocol;
	@ViewInject(R.id.tv_get_identify)
    private TextView tv_get_identify;
    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_input_identify)
    private EditText et_input_identify;
    private WSHttpIml http;
    private TextChangeListener listener;
    /**
     * Set only when a code is requested and reused by the reset click, so later edits to the phone
     * field do not change the number sent; requesting a code must come first.
     */
    private String phoneNumber;
    private String identifyCode;
    private String newPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Registers the onEventMainThread handlers below, which receive UserEvent and CommonEvents
		// results on the UI thread.
		EventBus.getDefault().register(this);
		initView();
		http = WSHttpIml.getInstance();
	}
	private void initView() {
		tv_title.setText("忘记密码");
		ll_protocol.setVisibility(View.GONE);
		// The shared layout holds both forms; only the reset form is shown here.
		findViewById(R.id.ll_register_form).setVisibility(View.GONE);
		findViewById(R.id.ll_reset_form).setVisibility(View.VISIBLE);
		listener = new TextChangeListener();
		et_phone_number.addTextChangedListener(listener);
		et_input_identify.addTextChangedListener(listener);
		et_password.addTextChangedListener(listener);
	}
	
	@OnClick({R.id.btn_register,R.id.tv_get_identify,R.id.tv_left})
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.tv_left:
				finish();
				break;
			case R.id.btn_register:
				
				identifyCode = et_input_identify.getText().toString().trim();
				newPassword = et_password.getText().toString().trim();
				// The dialog stays up until the UserEvent handler dismisses it.
				ProgressDialogUtil.showProgress(ForgetPasswordActivity.this,"正在修改密码...");
				http.retrieve(phoneNumber,identifyCode,newPassword);
				break;
			case R.id.tv_get_identify:
				phoneNumber = et_phone_number.getText().toString().trim();
				if(!TextUtils.isEmpty(phoneNumber))
				{
					t(phoneNumber+"正在获取验证码");
					// The result arrives as a CommonEvents; the second argument is passed as null
					// here.
					http.getRetriveCode(phoneNumber, null);
				}
				else
				{
					Toast.makeText(ForgetPasswordActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * 修改密码结果回调
	 * @param userEvent
	 */
	public void onEventMainThread(UserEvent userEvent){
		le("userEvent="+userEvent);
		// A non-empty id marks success. Either branch dismisses the progress dialog opened by the
		// reset click.
		if(!TextUtils.isEmpty(userEvent.getId())){ 
			ProgressDialogUtil.dismiss();
			t("修改密码成功！");
			// After a successful reset the user goes back to the login screen and this screen
			// closes.
			LoginActivity.jumpLoginActivity(ForgetPasswordActivity.this);
			finish();
		}else{
			ProgressDialogUtil.dismiss();
			t("修改密码失败:"+StringUtils.getErrorMsg(userEvent.getMsg()));
		}
	}
	/**
	 * 获取验证码回调
	 * @param commonEvent
	 */
	public void onEventMainThread(CommonEvents commonEvent){
		le("commonEvent="+commonEvent);
		// On failure the message from the event is shown as it is, without the error mapping used
		// for resets.
		if(commonEvent.status){
			t("获取验证码成功");
		}else{
			t(commonEvent.msg);
		}
	}
	
	public static void jumpForgetPsdActivity(Context context)
	{
		Intent intent = new Intent(context, ForgetPasswordActivity.class);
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
			// Recomputed on every change in any of the three fields. The button is enabled with
			// the active background only when all three hold non-blank text, so a phone number and
			// code with a password of only spaces keep it disabled.
			boolean et_phone_number_tap = et_phone_number.getText().toString().trim().length() > 0 ? true : false;
			boolean et_input_identify_tap = et_input_identify.getText().toString().trim().length() > 0 ? true : false;
			boolean et_password_tap = et_password.getText().toString().trim().length() > 0 ? true : false;
			
			if (et_phone_number_tap && et_input_identify_tap && et_password_tap) {
				btn_register.setEnabled(true);
				btn_register.setBackgroundResource(R.drawable.queren_button_selector);
			} else {
				btn_register.setEnabled(false);
				btn_register.setBackgroundResource(R.drawable.shap_login_default_bcg);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
}
