/*
 * Horizontal progress bar for XML layouts; the style comes from the framework attribute and the
 * max is fixed at 100.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向比例条，进度 0-100
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
