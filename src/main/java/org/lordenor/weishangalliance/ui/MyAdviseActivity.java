/*
 * Feedback screen where the user types up to 300 characters while a live counter shows the current
 * length. The right title button sends the text through WSHttpIml.feedBack and shows a progress
 * dialog. The outcome arrives as a CommonEvents on EventBus, which dismisses the dialog and either
 * closes the screen on success or shows a failure toast.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.http.WSHttpIml;

/**
 * 意见反馈
 * 
 * 
 */
public class MyAdviseActivity extends BaseActivity {
	
	@ViewInject(R.id.edit_advice)
	EditText et_content;
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	
	@ViewInject(R.id.tv_left)
	TextView tv_left;
	
	@ViewInject(R.id.tv_right)
	TextView commit;
	@ViewInject(R.id.edit_tel)
	EditText edittel;
	@ViewInject(R.id.edit_num_current)
	TextView editNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_feedback_opinion);
		ViewUtils.inject(this);
		//注册
		EventBus.getDefault().register(this);
		tv_title.setText("意见反馈");
		commit.setText("提交");
		et_content.addTextChangedListener(
				new TextWatcher(){
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Going over 300 only warns and does not cut the text, so the submit
						// handler checks the length again.
						if(s.length()>300){
							t("编辑内容不能超过300个字符");
						}
						editNum.setText("当前字数："+s.length());
					}
					@Override
					public void afterTextChanged(Editable s) {		
					}
				});
	}
	
	@OnClick({R.id.tv_left,R.id.tv_right})
	public void feedBack(View view){
		
		if(view.getId()==R.id.tv_left){
			finish();
		}else if(view.getId()==R.id.tv_right){
			// Length is measured on untrimmed text; anything over 300 blocks the request.
			if(et_content.getText().toString().length()>300){
				t("编辑内容不能超过300个字符");
			}else{
				String text = et_content.getText().toString();
				// Only a zero-length string is rejected; whitespace-only text passes and is sent.
				if(!TextUtils.isEmpty(text)){
					ProgressDialogUtil.showProgress(this, "正在提交...");
					WSHttpIml.getInstance().feedBack(text);
				}else{
					T.s("请填写信息");
				}
			}
		}
		
	}
	
	
	public void onEventMainThread(CommonEvents event){
		ProgressDialogUtil.dismiss();
		// A null event or a false status counts as failure; the dialog is dismissed either way
		// before the toast.
		if(event!=null&&event.status){
			T.s("发表成功！");
			finish();
		}else{
			T.s("发表不成功");
		}
		
	}
	
	
	public static void jumptoMyAdviseActivity(Context context){
		Intent intent = new Intent(context,MyAdviseActivity.class);
		context.startActivity(intent);
	}
	
}
