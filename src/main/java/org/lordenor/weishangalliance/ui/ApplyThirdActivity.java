/*
 * Second step of a personal real-name application: it collects an ID card number, the card's start
 * and end dates, an address and an issuing office, and writes them into the applicant event held
 * by the ApplyManager singleton. initView fills the form from that shared event whenever the
 * request mode is not APPLY. toNext validates each field, stores the valid ones with dates turned
 * from yyyyMMdd into yyyy-MM-dd, and opens the photo step through SubmitActivity. The "forever"
 * check box hides the end-date field and makes toNext store "-1" as the end date.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.XQUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.utils.RegexUtil;

@ContentView(R.layout.activity_apply_third)
public class ApplyThirdActivity extends BaseActivity
{
	@ViewInject(R.id.apply_third_et_address)
	private EditText et_address;
	@ViewInject(R.id.apply_third_et_registOffice)
	private EditText et_registOffice;
	@ViewInject(R.id.apply_third_et_cardId)
	private EditText et_cardId;
	@ViewInject(R.id.apply_third_et_card_end)
	private EditText et_cardend;
	@ViewInject(R.id.apply_third_et_card_start)
	private EditText et_cardStart;
	@ViewInject(R.id.apply_third_btn_submit)
	private Button submit;
	@ViewInject(R.id.apply_third_ck_card_forever)
	private CheckBox cardEndCb;
	@ViewInject(R.id.apply_progress_tv_baseInfo)
	private TextView baseInfo;
	@ViewInject(R.id.apply_progress_tv_cardInfo)
	private TextView cardInfo;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Matched in onActivityResult to recognise the photo-picker result.
	 */
	private static final int RCODE = 1001;// 照片requestCode
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and binds the @OnClick handler; it must run before
		// initView, which uses those views.
		ViewUtils.inject(this);
		
		initView();
	}
	
	/**
	 * Starts this step with no extras; all form data comes from the ApplyManager singleton.
	 */
	public static void jumpApplyThirdActivity(Context context)
	{
		Intent intent = new Intent(context, ApplyThirdActivity.class);
		context.startActivity(intent);
	}

	private void initView()
	{
		tv_title.setText("个人实名认证");
		baseInfo.setSelected(true);
		cardInfo.setSelected(true);
		
		// Registered before the prefill below so that setChecked there also hides or shows the
		// end-date field; INVISIBLE keeps the field's space in the layout.
		cardEndCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					et_cardend.setVisibility(View.INVISIBLE);
				}
				else
				{
					et_cardend.setVisibility(View.VISIBLE);
				}
			}
		});
		// myrequest不为0时加载已保存的申请信息
		if(ApplyManager.getInstance().getMyrequest()!=ApplyManager.APPLY)
		{
			// In REVIEW mode the button only leads to the photo step, and toNext then opens it
			// whatever the validation result.
			if(ApplyManager.getInstance().getMyrequest()==ApplyManager.REVIEW)
			{
				submit.setText("查看身份证照片");
			}
			
			et_cardId.setText(ApplyManager.getInstance().getApplicantEvent().getCard_number());
			try {
				// A saved permanent card holds "-1" and ticks the box. A formatted date throws
				// NumberFormatException here, which is caught and printed, so the box keeps its
				// unchecked default.
				if(Integer.valueOf(ApplyManager.getInstance().getApplicantEvent().getCard_end())==-1)
				{
					cardEndCb.setChecked(true);
				}
				else
				{
					cardEndCb.setChecked(false);
				}
			} catch (Exception e){e.printStackTrace();}
			
			// Stored values are converted to the yyyyMMdd pattern that toNext parses; a null
			// result leaves the field unchanged.
			String dateTemp=XQUtils.formatDate(ApplyManager.getInstance().getApplicantEvent().getCard_start(), "yyyyMMdd");
			if(dateTemp!=null)
				et_cardStart.setText(dateTemp);
			
			dateTemp=XQUtils.formatDate(ApplyManager.getInstance().getApplicantEvent().getCard_end(), "yyyyMMdd");
			if(dateTemp!=null)
				et_cardend.setText(dateTemp);
			
			et_cardend.setText(XQUtils.formatDate(ApplyManager.getInstance().getApplicantEvent().getCard_end(),"yyyyMMdd"));
			et_address.setText(ApplyManager.getInstance().getApplicantEvent().getAddress());
			et_registOffice.setText(ApplyManager.getInstance().getApplicantEvent().getIssuing());
		}
	}

	/**
	 * Only the submit button is bound to this handler.
	 */
	@OnClick(R.id.apply_third_btn_submit)
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.apply_third_btn_submit:
				toNext();
				break;
		}
	}

	// 为空
	private boolean isNull(String str)
	{
		// Callers pass trimmed text, so input made only of spaces also counts as empty.
		return null == str || str.equals("");
	}
	
	private void toNext()
	{
		
		String cardId = et_cardId.getText().toString().trim();
		String cardend = et_cardend.getText().toString().trim();
		String cardStart = et_cardStart.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String registOffice = et_registOffice.getText().toString().trim();

		// Every field is checked even after one fails, so valid values are still written into the
		// shared applicant event. An empty start date, address or office fails without its own
		// toast; only the final generic message shows.
		boolean flag = true;// 验证是否通过只有全部通过才跳
		// 验证身份证
		if (!RegexUtil.checkIdCard(cardId))
		{
			t("请正确输入身份证号");
			flag = false;
		}
		else
		{
			ApplyManager.getInstance().getApplicantEvent().setCard_number(cardId);
		}

		// 身份证开始日期
		if (isNull(cardStart))
		{
			flag = false;
		}
		else
		{
			StringBuffer buffStart = new StringBuffer("");
			try
			{
				DateFormat format = new SimpleDateFormat("yyyyMMdd");
				// Strict parsing rejects impossible values such as month 13 or day 32 instead of
				// rolling them into the next month; a start date later than now also fails.
				format.setLenient(false);
				Date date = format.parse(cardStart);
				if (date.after(new Date()))
				{
					flag = false;
					t("请正确输入身份证开始日期");
				}
				else
				{
					// The eight digits are split after the fourth and sixth characters, so
					// yyyyMMdd is stored as yyyy-MM-dd.
					buffStart.append(cardStart.substring(0, 4) + "-");
					buffStart.append(cardStart.substring(4, 6) + "-");
					buffStart.append(cardStart.substring(6, 8));
					ApplyManager.getInstance().getApplicantEvent().setCard_start(buffStart.toString());
				}
			}
			catch (Exception e)
			{
				t("请正确输入身份证开始日期");
				flag = false;
			}
		}

		// 身份证结束日期
		le("flag=" + flag);
		if (cardEndCb.isChecked())
		{
			// With "forever" checked the end-date text is neither validated nor stored; card_end
			// becomes "-1", which a reopened step reads back as the ticked box.
			ApplyManager.getInstance().getApplicantEvent().setIsForever(1);
			ApplyManager.getInstance().getApplicantEvent().setCard_end("-1");
		}
		else
		{
			ApplyManager.getInstance().getApplicantEvent().setIsForever(0);
			if (isNull(cardend))
			{
				le("cardend:"+cardend);
				flag = false;
			}
			else
			{
				try
				{
					DateFormat format = new SimpleDateFormat("yyyyMMdd");
					format.setLenient(false);
					Date date = format.parse(cardend);
					// The date parses to midnight and is compared with the current instant, so an
					// end date equal to today counts as past and is rejected.
					if (date.before(new Date()))
					{
						flag = false;
						t("请正确输入身份证结束日期");
					}
					else
					{
						StringBuffer buffEnd = new StringBuffer("");
						buffEnd.append(cardend.substring(0, 4) + "-");
						buffEnd.append(cardend.substring(4, 6) + "-");
						buffEnd.append(cardend.substring(6, 8));
						ApplyManager.getInstance().getApplicantEvent().setCard_end(buffEnd.toString());
					}
				}
				catch (Exception e)
				{
					flag = false;
					t("请正确输入身份证结束日期");
				}
			}
		}
		// 地址
		if (isNull(address))
		{
			flag = false;
		}
		else
		{
			ApplyManager.getInstance().getApplicantEvent().setAddress(address);
		}

		// 发证机关
		if (isNull(registOffice))
		{
			flag = false;
		}
		else
		{
			ApplyManager.getInstance().getApplicantEvent().setIssuing(registOffice);
		}
		
		// In REVIEW mode the validation result is ignored and the photo step always opens; fields
		// that passed were still written above.
		if(ApplyManager.getInstance().getMyrequest()==ApplyManager.REVIEW)
		{
			flag=true;
		}
		if (!flag)
		{
			Toast.makeText(this, "请正确填写信息", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Moves on to the photo upload step.
			SubmitActivity.jumpApplyThirdPhotoActivity(this);
		}
	}

	/**
	 * 处理照片选择的返回结果
	 */
	protected void onActivityResult(int keyCode, int resultCode, Intent data)
	{
		Log.e("", "requestCode:" + keyCode + "  resultCOde：" + resultCode);

		// Logs the first selected path and the number of paths from PhotoGridViewActivity's static
		// list.
		if (RCODE == keyCode)
		{
			List<String> photoPaths = PhotoGridViewActivity.getPhotoPaths();
			le(photoPaths.get(0)+"  "+photoPaths.size());
		}
	}
}
