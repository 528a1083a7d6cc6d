/*
 * An EditText subclass with only the inflation constructor, so it behaves as a plain EditText.
 */
package org.lordenor.weishangalliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class EditTextWithDel extends EditText {

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
