/*
 * Decodes the image named by the extra, keeps its largest centred square, and shows it. On
 * confirm, the square is written as JPEG under a timestamped name in PathUtil's image folder.
 * Backing out, or a failed save, ends without a RESULT_OK result.
 */
package org.lordenor.weishangalliance.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.PathUtil;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取图片（extra "url"）中间的正方形，存为文件，以 RESULT_OK 和文件的 Uri 返回
 */
@ContentView(R.layout.activity_clip_picture)
public class ClipPictureActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.clip_image)
	private ImageView clip_image;

	/**
	 * Null when the source could not be decoded; the confirm branch checks this before saving.
	 */
	private Bitmap clipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		tv_title.setText("裁剪头像");
		// decodeFile returns null for a missing or undecodable file, which leaves the image view
		// empty.
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("url"));
		if (source != null) {
			// Example: 800x600 gives side 600, an x offset of (800-600)/2 = 100 and a y offset of
			// 0.
			int side = Math.min(source.getWidth(), source.getHeight());
			clipped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
			clip_image.setImageBitmap(clipped);
		}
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
			// The millisecond timestamp in the name keeps earlier crops from being overwritten.
			File file = new File(PathUtil.getInstance().getImagePath(), "avatar_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				t("保存失败");
				return;
			}
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
			finish();
			break;
		}
	}
}
