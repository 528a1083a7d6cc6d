/*
 * A ViewPager subclass adding only the XML inflation constructor; paging behaves as in ViewPager.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的分页容器
 */
public class JazzyViewPager extends ViewPager {

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
