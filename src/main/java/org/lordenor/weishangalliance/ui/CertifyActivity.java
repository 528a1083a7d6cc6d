/*
 * Hosts the credit record and the comments as two fragments over the content root, with the layout
 * set by xUtils' ContentView annotation.
 */
package org.lordenor.weishangalliance.ui;

import android.os.Bundle;

import com.lidroid.xutils.view.annotation.ContentView;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.fragment.CommentFragment;
import org.lordenor.weishangalliance.fragment.CreditDocFragment;

@ContentView(R.layout.certify_layout)
public class CertifyActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}
	
	private void initUI(){
		CreditDocFragment creditDocFragment = new CreditDocFragment();
		CommentFragment commentFragment = new CommentFragment();
		// Both fragments are added in one transaction so they stay attached; switching between
		// them needs only show and hide.
		getSupportFragmentManager().beginTransaction()
		.add(android.R.id.content, creditDocFragment)   // the record shows; the comments wait hidden
		.add(android.R.id.content, commentFragment).hide(commentFragment)
		.commit();
	}
	
	
	
}
