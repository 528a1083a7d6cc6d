/*
 * Holds a text view, an image view and a plain view together.
 */
package org.lordenor.weishangalliance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class Holder {
    TextView left;
    ImageView iv_icon;
    View more_list_view;

}
