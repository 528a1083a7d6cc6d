/*
 * List adapter for the "more" page. Each row is a TextView inflated from item_more, showing the
 * string at that position with the matching icon as its left drawable.
 */
package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.lordenor.weishangalliance.R;

import java.util.List;

/**
 * "更多"页的行：图标和文字
 */
public class MoreAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> data;
	/**
	 * Indexed by position alongside data, so it needs at least as many entries as data has
	 * strings.
	 */
	private final int[] icons;

	public MoreAdapter(Context context, List<String> data, int[] icons) {
		this.context = context;
		this.data = data;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row and inflates a new one only when none is given.
		TextView row = convertView == null ? (TextView) View.inflate(context, R.layout.item_more, null) : (TextView) convertView;
		row.setText(getItem(position));
		row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		return row;
	}
}
