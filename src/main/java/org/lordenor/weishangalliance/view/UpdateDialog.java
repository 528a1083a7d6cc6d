/*
 * A dialog using update_dialog, with one message and two buttons. Either button calls the
 * listener's matching method, if there is a listener, and then cancels the dialog. onCreate
 * inflates the layout, finds the views and sets the message, attaches click handling, then sets up
 * cancel on an outside touch and dismiss on back.
 */
package org.lordenor.weishangalliance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.lordenor.weishangalliance.R;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
    private Button positive, negative;
    DialogClickListener listener;
    Context context;
    TextView content;
    String title;
    String tvcontent;
    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    /**
     * onCreate reads context and tvcontent, and only this constructor sets tvcontent and the
     * listener; without a listener a button only cancels the dialog.
     */
    public UpdateDialog(Context context, String tvcontent, DialogClickListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.tvcontent=tvcontent;
        this.listener = listener;
    }

    public UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        // initUI must run before initView, which attaches listeners to the buttons initUI finds.
        initUI();
        initView();
        initDialog(context);
    }

    private void initUI(){
        positive = (Button) findViewById(R.id.positive);
        negative = (Button) findViewById(R.id.negative);
        content= (TextView) findViewById(R.id.update_dialog_tv_content);
        // With the constructors that leave tvcontent null, the message shows empty.
        content.setText(tvcontent);

    }
    private void initView(){
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
    }

    private void initDialog(Context context) {
        setCanceledOnTouchOutside(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the first back event dismisses, ignoring key repeats. Returning true
                // consumes it, and dismiss, unlike cancel, does not call an OnCancelListener.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener runs while the dialog is still showing; cancel follows on every click, with
        // or without a listener.
        if (listener != null) switch (v.getId()) {
            case R.id.positive:
                listener.onPositionClick(this);
                break;
            case R.id.negative:
                listener.onNagetionClick(this);
                break;

        }
        this.cancel();
    }

    public interface DialogClickListener {
        void onPositionClick(Dialog dialog);

        void onNagetionClick(Dialog dialog);
    }
}
