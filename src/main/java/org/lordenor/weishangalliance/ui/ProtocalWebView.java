/*
 * Shows the user agreement screen: onCreate registers with the default EventBus, then initView
 * asks WSHttpIml for the agreement. The resulting UserAgreement event arrives on the main thread
 * and its HTML is rendered into a TextView. Both the back key and the left title view close the
 * screen.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.UserAgreement;
import org.lordenor.weishangalliance.http.WSHttpIml;

/**
 * 用户协议
 */
public class ProtocalWebView extends BaseActivity {

	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private TextView tv_textView;
	private TextView tv_title;

	private WebSettings mWebSettings;

	private TextView agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_aggreement_layout);
		// Registering before initView sends the request lets the response event reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		tv_textView = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		agreement = (TextView) findViewById(R.id.aggree_content);
		tv_title.setText("用户协议");
		tv_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WSHttpIml.getInstance().registerAgreement();
	}

	/**
	 * EventBus calls this by its method name on the main thread; Html.fromHtml turns the agreement
	 * markup into styled text.
	 */
	public void onEventMainThread(UserAgreement userAgreement) {
		le("hhahah" + userAgreement.toString());
		if (userAgreement != null) {
			Spanned ss = Html.fromHtml(userAgreement.data.agreement);
			agreement.setText(ss);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Starts this screen from any context.
	 */
	public static void jump2ProtocalWebView(Context context) {
		Intent intent = new Intent(context, ProtocalWebView.class);
		context.startActivity(intent);
	}
}
