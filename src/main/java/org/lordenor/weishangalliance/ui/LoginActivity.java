/*
 * Collects a phone number and password, sends a login request with stored GPS coordinates and the
 * push registration ID, and waits for the answer as a UserEvent delivered through EventBus. The
 * login button is enabled only while both fields hold non-blank text, which TextChangeListener
 * rechecks on every edit. On success the entered credentials go into SharedPreferences and the
 * screen closes, first opening MainActivity when the intent carried isRestrictedPassword. On
 * failure a toast shows the error text. Coordinates are read once in initView, so the request
 * carries whatever GetGPS held when the screen opened.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.GetGPS;

/**
 * 登录
 * 
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.et_phone_number)
	private EditText et_phone_number;

	@ViewInject(R.id.et_password)
	private EditText et_password;

	@ViewInject(R.id.btn_login)
	private Button btn_login;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	
	@ViewInject(R.id.tv_register)
	private TextView tv_register;
	
	@ViewInject(R.id.tv_forget_password)
	private TextView tv_forget_password;

	private SharedPreferences sharedPreferences;

	private TextChangeListener listener;
	
	/**
	 * Latitude and longitude are snapshots taken in initView and are not refreshed before the
	 * login request.
	 */
	GetGPS getGPS;
	private double latitude;
	private double longitude;

	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Captured untrimmed when login is clicked and written to SharedPreferences only after a
	 * successful reply.
	 */
	private String phoneNumber;
	private String password;

	/**
	 * When true, a successful login opens MainActivity before this screen finishes; otherwise it
	 * just returns to the caller.
	 */
	private boolean isRestrictedPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		Intent intent = getIntent();
		isRestrictedPassword = intent.getBooleanExtra("isRestrictedPassword", false);
		intent.getStringExtra("userpwd1");
		
		// Registration lets onEventMainThread receive posted UserEvent objects on the main thread.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		
		/**
		 * 获取经纬度
		 */
		getGPS = GetGPS.getInstance();
		
		latitude = getGPS.getLatitude();
		longitude = getGPS.getLongitude();
		Log.d(TAG, "latitude:"+latitude+",longitude:"+longitude);
		
		
		tv_title.setText("登录");
		tv_left.setText(" 返回");

		// 使输入框和登陆按钮交互

		listener = new TextChangeListener();
		// 手机号
		et_phone_number.addTextChangedListener(listener);

		// 密码输入框
		et_password.addTextChangedListener(listener);

		// 初始化登录时按钮是否可点击。

		if ("".equals(et_phone_number.getText().toString().trim()) || "".equals(et_password.getText().toString().trim())) {
		} else {
			// Matches the TextChangeListener rule for fields that already hold text when the
			// screen opens; otherwise the button keeps its layout state.
			btn_login.setEnabled(true);
			btn_login.setBackgroundResource(R.drawable.queren_button_selector);
		}

	}

	public void onEventMainThread(UserEvent userEvent) {
		Log.d(TAG, "登录：" + userEvent);
		ProgressDialogUtil.dismiss();
		
		// Success is judged only by a non-empty user id in the event, not by its message.
		if (!TextUtils.isEmpty(userEvent.getId())) {
			
			// 登录成功，记录信息用户信息
			sharedPreferences = getSharedPreferences("pasandnum", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("password", password);
			editor.putString("number", phoneNumber);
			editor.commit();
			
			// Both branches finish this screen; jumpMainActivity uses CLEAR_TOP, so an existing
			// MainActivity in the task is brought back instead of stacked.
			if(isRestrictedPassword){
				MainActivity.jumpMainActivity(LoginActivity.this);
				finish();
			}else{
				
				finish();
			}
			
		} else {
			// The message text comes from StringUtils.getErrorMsg applied to the event's msg.
			t("登录失败:" + StringUtils.getErrorMsg(userEvent.getMsg()));
		}

	}

	@OnClick({ R.id.tv_left, R.id.btn_login, R.id.tv_register, R.id.tv_forget_password })
	public void login(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tv_left:
			
			finish();
			
			break;
		// 登录
		case R.id.btn_login:
			
			// Texts are read without trimming, so the request and the saved values keep any spaces
			// the user typed.
			phoneNumber = et_phone_number.getText().toString();
			password = et_password.getText().toString();
			
			// The dialog stays up until onEventMainThread dismisses it when the reply event
			// arrives; the request below passes longitude before latitude, both as String.valueOf
			// text.
			ProgressDialogUtil.showProgress(this, "正在登录...");
			Log.d(TAG, "正在登录");
			
			/**
			 * 登录
			 */
			
			WSHttpIml.getInstance().login(phoneNumber,password,String.valueOf(longitude), String.valueOf(latitude),BaseApplication.application.getRegistrationID());

			break;

		case R.id.tv_register:
			
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			// RegisterActivity opens for a result with request code 0.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.tv_forget_password:
			//忘记密码
			ForgetPasswordActivity.jumpForgetPsdActivity(this);
			break;
		}
	}

	
	public static void jumpLoginActivity(Context context){
		Intent intent = new Intent(context,LoginActivity.class);
		context.startActivity(intent);
	}
	
	// 登陆按钮是否可点击
	class TextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// One listener serves both fields, so both are rechecked on each change, whichever
			// field was edited.
			boolean flag_user = false;
			boolean flag_pass = false;

			if (et_phone_number.getText().toString().trim().length() > 0) {
				flag_user = true;
			} else {

				flag_user = false;
			}

			if (et_password.getText().toString().trim().length() > 0) {
				flag_pass = true;
			} else {
				flag_pass = false;
			}
			if (flag_user && flag_pass) {
				btn_login.setEnabled(true);
				btn_login.setBackgroundResource(R.drawable.queren_button_selector);

			} else {
				btn_login.setEnabled(false);
				// Disabling also swaps the background so the button looks inactive; any blank or
				// whitespace-only field leads here.
				btn_login.setBackgroundResource(R.drawable.shap_login_default_bcg);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
