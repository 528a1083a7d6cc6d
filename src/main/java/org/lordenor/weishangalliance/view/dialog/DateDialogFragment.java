package org.lordenor.weishangalliance.view.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 日期对话框
 */
public class DateDialogFragment extends DialogFragment {
}
