/*
 * Shows one step of the application flow with left, right and title text views. It sets the title
 * and right labels once after view injection and handles no clicks.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.lordenor.weishangalliance.R;

@ContentView(R.layout.activity_apply_four_add_content)
public class ApplyFourAddContentActivity extends BaseActivity {

	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to precede initView, which writes to the injected views.
		ViewUtils.inject(this);
		initView();
	}
	/**
	 * Starts the screen from any context without extras.
	 */
	public static void jumpApplyFourAddContentActivity(Context context) {
		Intent intent = new Intent(context, ApplyFourAddContentActivity.class);
		context.startActivity(intent);
	}
	private void initView(){
		tv_title.setText("\u8865\u5145\u6750\u6599");
		tv_right.setText("\u4FDD\u5B58");
	}
}
