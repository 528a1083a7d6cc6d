/*
 * Shows a one-item menu for a credit document picture and saves that picture as a JPEG file when
 * the item is tapped. The bitmap comes from a serialized operation object in the fragment
 * arguments under the key HintOperation, so the fragment must be created with those arguments set.
 */
package org.lordenor.weishangalliance.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import core.chat.utils.PathUtil;

import org.lordenor.weishangalliance.fragment.CreditDocFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长按认证图片：保存到手机
 */
public class MyHintDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final CreditDocFragment.HintOperation operation =
				(CreditDocFragment.HintOperation) getArguments().getSerializable("HintOperation");
		return new AlertDialog.Builder(getActivity())
				.setItems(new String[] { "保存图片" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tapping the only item saves, and AlertDialog's item handling dismisses
						// the dialog.
						save(operation);
					}
				}).create();
	}

	private void save(CreditDocFragment.HintOperation operation) {
		if (operation == null || operation.bitmap == null) {
			Toast.makeText(getActivity(), "图片未加载", Toast.LENGTH_SHORT).show();
			return;
		}
		// A millisecond timestamp in the name makes each save a new file in the image directory.
		File file = new File(PathUtil.getInstance().getImagePath(), "credit_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			operation.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Toast.makeText(getActivity(), "已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
