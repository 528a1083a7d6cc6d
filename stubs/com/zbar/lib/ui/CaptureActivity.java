/*
 * Stand-in for the zbar scanner screen (not served; a camera device can't be had here): a plain
 * screen that says it is the scanner and closes with Back.
 */
package com.zbar.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    public static void jumptoCaptrueActivity(Context context) {
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫一扫 (scanner stand-in: no camera here)");
        setContentView(text);
    }
}
