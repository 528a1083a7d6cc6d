/*
 * Settings for one menu button, read straight from its package-level fields by the list's adapter
 * when it builds the button.
 */
package org.lordenor.weishangalliance.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 侧滑菜单的一项 */
public class SwipeMenuItem {
	private final Context context;
	Drawable background;
	Drawable icon;
	String title;
	int titleSize = 14;
	/**
	 * The default of 0 is fully transparent, so titles show only after a color is set.
	 */
	int titleColor;
	/**
	 * In pixels; 0 or less makes the button wrap its content.
	 */
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setBackground(int resId) {
		this.background = context.getResources().getDrawable(resId);
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
