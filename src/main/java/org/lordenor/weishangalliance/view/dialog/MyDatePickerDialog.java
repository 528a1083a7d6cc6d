/*
 * Date picker with an optional neutral button that reports year, month and day as 0 through the
 * same listener, so the listener must treat 0/0/0 as the long-term choice.
 */
package org.lordenor.weishangalliance.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 日期选择；可点"长期有效"时以 0 年 0 月 0 日回报
 */
public class MyDatePickerDialog extends DatePickerDialog {
	private final OnDateSetListener listener;
	private boolean canClickable;

	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
		this.listener = listener;
		setButton(BUTTON_NEUTRAL, "长期有效", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyDatePickerDialog.this.listener.onDateSet(getDatePicker(), 0, 0, 0);
			}
		});
	}

	/** 是否可选"长期有效" */
	public void setCanClickable(boolean canClickable) {
		this.canClickable = canClickable;
	}

	@Override
	public void show() {
		super.show();
		// Buttons exist only after show, hence this step; the button stays hidden unless
		// setCanClickable(true) came first.
		getButton(BUTTON_NEUTRAL).setVisibility(canClickable ? android.view.View.VISIBLE : android.view.View.GONE);
	}
}
