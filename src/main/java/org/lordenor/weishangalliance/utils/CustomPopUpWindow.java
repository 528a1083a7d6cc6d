/*
 * Builds a full-screen confirm/cancel popup from the dialog_confirm layout and forwards button
 * taps to listeners the caller supplies. Callers set both listeners, call initPopUpWindow with the
 * tip, confirm and cancel texts, then call showAtLocation or showAsDropDown, and later dimiss. The
 * show and dismiss methods act on the PopupWindow that initPopUpWindow creates, so they must be
 * called after it.
 */
package org.lordenor.weishangalliance.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lordenor.weishangalliance.R;

public class CustomPopUpWindow {
	PopupWindow popupWindow;
	private Context context;
	private OnPositiveClickListener onPositiveClick;

	public void setOnPositiveClickListener(OnPositiveClickListener onPositiveClick) {
		this.onPositiveClick = onPositiveClick;
	}

	private OnNagetiveClickListener onNagetiveClick;

	public void setOnNagetiveClickListener(OnNagetiveClickListener onNagetiveClick) {
		this.onNagetiveClick = onNagetiveClick;
	}

	/**
	 * The context must be an Activity, because initPopUpWindow casts it to get the window manager.
	 */
	public CustomPopUpWindow(Context context) {
		this.context = context;

	}

	public void initPopUpWindow(String title,String confirm,String cancle) {
		View popview = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		// 宽为屏幕的1/2，高为屏幕的1/5
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Example: on a 1080x1920 display the content view gets 540x384 params, while the
		// PopupWindow built below fills the parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth()/2, display.getHeight()/5);
		popview.setLayoutParams(params);

		TextView cancel = (TextView) popview.findViewById(R.id.tv_cancel);
		TextView sure = (TextView)popview.findViewById(R.id.tv_sure);
		TextView tips = (TextView)popview.findViewById(R.id.tv_tips);
		sure.setText(confirm);
		cancel.setText(cancle);
		tips.setText(title);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener field is read when the tap happens, so it can be set after
				// initPopUpWindow but must be set before the user taps.
				onNagetiveClick.onCancleClick(v);
			}
		});

		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPositiveClick.onConfirmClick(v);
			}
		});

		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable lets the popup receive key events such as Back; the overlay drawable is drawn
		// across the whole match-parent window behind the content.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blacken_overlay));
	}
	public void showAtLocation(View view,int gravity,int x,int y){
		popupWindow.showAtLocation(view, gravity, x, y);
	}
	public void showAsDropDown(View view){
		popupWindow.showAsDropDown(view);
	}
	public void dimiss(){
		popupWindow.dismiss();
	}

	public interface OnPositiveClickListener {
		public void onConfirmClick(View view);
	}

	public interface OnNagetiveClickListener {
		public void onCancleClick(View view);
	}
}
