/*
 * Dialog whose two rows report index 0 (man row) or 1 (woman row) to an optional listener; it does
 * not dismiss itself.
 */
package org.lordenor.weishangalliance.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lordenor.weishangalliance.R;

/**
 * 选择性别：0 男，1 女
 */
public class SexDialogFragment extends DialogFragment {

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_sex, container, false);
		int[] rows = { R.id.man_layout, R.id.woman_layout };
		for (int i = 0; i < rows.length; i++) {
			// Copied to a final local so that each anonymous listener keeps its own index.
			final int position = i;
			view.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener gets the whole dialog view, not the tapped row; with no
						// listener set, taps do nothing.
						listener.onClick(view, position);
					}
				}
			});
		}
		return view;
	}
}
