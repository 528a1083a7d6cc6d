/*
 * Shows the installed app's version name and, when the update button is tapped, passes that
 * version to WSHttpIml.updateVersion. The version is read once in onCreate from PackageManager and
 * kept in a field for the button handler.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.http.WSHttpIml;

public class UpdateActivity extends BaseActivity {

	@ViewInject(R.id.activity_update_tv_version)
	TextView textviewVersion;

	@ViewInject(R.id.tv_left)
	TextView tv_left;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	String version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		ViewUtils.inject(this);
		tv_title.setText("检查更新");
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flags 0 request only the basic package info, which includes versionName; the package
			// looked up is this app's own.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Kept in a field because updateVersion sends this same string.
		version = packInfo.versionName;
		textviewVersion.setText("微商联盟v" + version + "版本");

	}

	@OnClick(R.id.tv_left)
	public void returnBack(View v) {
		finish();
	}

	/**
	 * 跳转到该页面
	 * @param context
     */
	public static void jumptoUpdateActivity(Context context){
		Intent intent=new Intent(context,UpdateActivity.class);
		context.startActivity(intent);
	}

	@OnClick(R.id.activity_update_btn_update)
	public void updateVersion(View v) {
		// Only the locally read versionName is passed; no response is handled in this class.
		WSHttpIml.getInstance().updateVersion(version);
	}
	
}
