/*
 * A TextView that slides each new text in from below over 400 ms.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 新文字从下往上滚入
 */
public class UpMarqueeTextView extends TextView {

	public UpMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads rather than overrides: only calls with a String-typed argument animate, while
	 * CharSequence text and XML text do not.
	 */
	public void setText(String text) {
		super.setText(text);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(400);
		startAnimation(in);
	}
}
