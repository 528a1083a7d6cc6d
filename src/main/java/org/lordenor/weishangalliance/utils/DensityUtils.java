/*
 * dp2px rounds to the nearest pixel by adding 0.5, e.g. 10dp at density 1.5 gives 15; px2sp
 * returns an unrounded float.
 */
package org.lordenor.weishangalliance.utils;

import android.content.Context;

/**
 * dp、sp 与像素换算
 */
public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float px2sp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
