package org.lordenor.weishangalliance.ui.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.PathUtil;
import core.chat.utils.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.ImageAvartBean;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取图片（extra "url"）中间的正方形，上传后设为头像
 */
@ContentView(R.layout.activity_clip_picture)
public class ClipPictureActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.clip_image)
	private ImageView clip_image;

	private Bitmap clipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		tv_title.setText("裁剪头像");
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("url"));
		if (source != null) {
			int side = Math.min(source.getWidth(), source.getHeight());
			clipped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
			clip_image.setImageBitmap(clipped);
		}
		EventBus.getDefault().register(this);
	}

	@OnClick({ R.id.tv_left, R.id.tv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			if (clipped == null) {
				t("图片无法读取");
				return;
			}
			File file = new File(PathUtil.getInstance().getImagePath(), "avatar.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				t("保存失败");
				return;
			}
			ProgressDialogUtil.showProgress(this, "正在上传...");
			WSHttpIml.getInstance().submitPhoto(file.getAbsolutePath(), BaseApplication.application.getUserToken());
			break;
		}
	}

	public void onEventMainThread(ImageAvartBean bean) {
		if (bean.isStatus()) {
			WSHttpIml.getInstance().changeHead(BaseApplication.application.getUserToken(), bean.getUrl());
		} else {
			ProgressDialogUtil.dismiss();
			t("上传失败");
		}
	}

	public void onEventMainThread(CommonEvents event) {
		if (event.flag != 14) {
			return;
		}
		ProgressDialogUtil.dismiss();
		if (event.status) {
			t("头像修改成功");
			finish();
		} else {
			t("头像修改失败");
		}
	}
}
