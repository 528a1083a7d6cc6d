/*
 * Shows a fixed title and the app name followed by the installed versionName; the back control
 * finishes the screen. Views are bound through xUtils annotations, so ViewUtils.inject must run
 * before any TextView is touched.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.lordenor.weishangalliance.R;

/**
 * 关于我们：应用名称和版本
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @ViewInject fields stay null until this call runs.
		ViewUtils.inject(this);
		tv_title.setText("关于我们");
		try {
			// Reads this app's own package info; for example, versionName 1.2 shows as "<app name>
			// v1.2".
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_version.setText(getString(R.string.app_name) + " v" + version);
		} catch (PackageManager.NameNotFoundException e) {
			// The fallback shows the name without the version part.
			tv_version.setText(getString(R.string.app_name));
		}
	}

	@OnClick(R.id.tv_left)
	public void onClick(View v) {
		finish();
	}

	public static void jumpAboutUsActivity(Context context) {
		// Starts the screen with no extras.
		context.startActivity(new Intent(context, AboutUsActivity.class));
	}
}
