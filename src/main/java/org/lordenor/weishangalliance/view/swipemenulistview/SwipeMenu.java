/*
 * Holds the buttons of one row's slide-out menu; the list builds a fresh one on each row bind and
 * passes the row's view type, so a creator can vary menus by type.
 */
package org.lordenor.weishangalliance.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** 一行的侧滑菜单：按行的 viewType 建 */
public class SwipeMenu {
	private final Context context;
	private final int viewType;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context, int viewType) {
		this.context = context;
		this.viewType = viewType;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	public int getViewType() {
		return viewType;
	}
}
