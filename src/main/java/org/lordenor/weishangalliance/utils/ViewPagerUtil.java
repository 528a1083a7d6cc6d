/*
 * Converts a dp value to whole pixels using the display density; for example, 10 dp at density 2.0
 * gives 20, and any fraction is truncated.
 */
package org.lordenor.weishangalliance.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class ViewPagerUtil {
	
	public static int dpToPx(Resources res,int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}
}
