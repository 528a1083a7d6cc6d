/*
 * Lets the user pick an ID card's validity start and end dates through one shared date picker
 * dialog, and writes each choice both to the screen and to the applicant record held by
 * ApplyManager. A click on a row sets startFlag or flag to say which field the next pick fills,
 * then shows the dialog. The listener reads those flags, formats the date as yyyy-MM-dd and
 * updates the matching TextView and ApplicantEvent field. A year or day of zero from the dialog
 * means open-ended validity, and the confirm button closes the screen only when both fields show
 * text.
 */
package org.lordenor.weishangalliance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.view.dialog.DateDialogFragment;
import org.lordenor.weishangalliance.view.dialog.MyDatePickerDialog;

/**
 * 证件的有效期
 * 
 * 
 */
public class IDCardDateActivity extends BaseActivity {

	@ViewInject(R.id.tv_left)
	private TextView tvleft;

	@ViewInject(R.id.tv_right)
	private TextView tvright;

	@ViewInject(R.id.tv_title)
	private TextView tvtitle;

	@ViewInject(R.id.relative_start_time)
	private RelativeLayout startRel;

	@ViewInject(R.id.relative_end_time)
	private RelativeLayout endRel;

	@ViewInject(R.id.start_time)
	private TextView starttime;

	@ViewInject(R.id.end_time)
	private TextView endtime;

	/**
	 * Shared by setUpUI and the listener; each pick overwrites its year, month and day fields
	 * before formatting.
	 */
	private Calendar c;

	private int m_year;

	private int m_month;

	private int m_day;

	DateDialogFragment dateDialogFragment;

	MyDatePickerDialog myDatePickerDialogStart;

	ApplicantEvent applicantEvent;

	/**
	 * True means the next date pick fills the end date; cleared after that pick is applied.
	 */
	private boolean flag = false;

	/**
	 * True means the next date pick fills the start date; cleared after that pick is applied.
	 */
	private boolean startFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard_date_layout);
		ViewUtils.inject(this);
		tvtitle.setText("证件有效期");
		tvright.setText("确定");
		tvright.setTextColor(getResources().getColor(R.color.blue_text));
		setUpUI();
	}

	public void setUpUI() {
		// get the current date
		c = Calendar.getInstance();
		m_year = c.get(Calendar.YEAR);
		m_month = c.get(Calendar.MONTH);
		m_day = c.get(Calendar.DAY_OF_MONTH);

		// One dialog, starting on today's date, serves both fields; the two row clicks differ only
		// in the flags they set and in the setCanClickable value.
		myDatePickerDialogStart = new MyDatePickerDialog(IDCardDateActivity.this, datePickerButtonListener, m_year, m_month, m_day);

		// Fetched once; the listener writes into this same object, so the chosen dates reach
		// ApplyManager without any explicit save.
		applicantEvent = ApplyManager.getInstance().getApplicantEvent();

	}

	@OnClick({ R.id.tv_left, R.id.tv_right, R.id.relative_start_time, R.id.relative_end_time })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;

		case R.id.tv_right:
			// Both fields are checked after trimming, so the "长期有效" text set by the listener
			// counts as filled.
			if (starttime.getText().toString().trim().length() == 0 || endtime.getText().toString().trim().length() == 0) {
				t("时间不能为空");
			} else {
				finish();
			}
			break;

		case R.id.relative_start_time:
			// Clearing flag here stops a start pick from also overwriting the end date.
			flag = false;
			startFlag = true;
			myDatePickerDialogStart.setCanClickable(false);
			myDatePickerDialogStart.show();
			break;
		case R.id.relative_end_time:
			myDatePickerDialogStart.setCanClickable(true);
			flag = true;
			myDatePickerDialogStart.show();
			break;

		default:
			break;
		}
	}

	// 选择日期后更新证件的起止日期；日期为0时视为长期有效。
	private MyDatePickerDialog.OnDateSetListener datePickerButtonListener = new MyDatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// A zero year or day always marks the card as long-term: isForever becomes 1 and
			// card_end is cleared, whichever row opened the dialog.
			if (year == 0 || dayOfMonth == 0) {
				flag = false;
				endtime.setText("长期有效");
				applicantEvent.setIsForever(1);
				applicantEvent.setCard_end(null);
			} else {
				// monthOfYear is zero-based like Calendar.MONTH, so a value of 0 formats as "01".
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

				// The start field is written only when a start row click armed it, and the flag is
				// cleared so a later end pick leaves the start date alone.
				if (startFlag) {
					startFlag = false;
					starttime.setText(df.format(c.getTime()));
					applicantEvent.setCard_start(df.format(c.getTime()));
				}

				if (flag) {
					flag = false;
					endtime.setText(df.format(c.getTime()));
					applicantEvent.setCard_end(df.format(c.getTime()));
					// Choosing a real end date clears the long-term mark set by an earlier zero
					// pick.
					applicantEvent.setIsForever(0);
				}

			}

		}

	};

}
