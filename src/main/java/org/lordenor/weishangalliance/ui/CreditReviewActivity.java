/*
 * Hosts two tabs in frameLayout1: CreditDocFragment at index 0 and CommentFragment at index 1,
 * switched by mybutton1 and mybutton2. The starting tab comes from the "index" extra that
 * jumpCreditReviewActivity puts in the intent, and initView shows that tab and styles the buttons
 * to match. showFragment hides whichever fragments exist, then shows the chosen one or creates and
 * adds it under the tag "doc" or "comment". As a result each fragment is created only once per
 * activity, and later switches only change visibility.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.L;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.fragment.CommentFragment;
import org.lordenor.weishangalliance.fragment.CreditDocFragment;

/**
 * 创作评论
 * 
 */
@ContentView(R.layout.credit_review_layout)
public class CreditReviewActivity extends BaseActivity{

	private LinearLayout tv_goback;
	/**
	 * Set in initView before the first showFragment call, which needs it.
	 */
	FragmentManager fragmentManager;
	CreditDocFragment creditDocFragment;
	CommentFragment commentFragment;
    @ViewInject(R.id.credit_review_viewpager)
	ViewPager jazzyViewPager;
	@ViewInject(R.id.mybutton1) private Button mybutton1;
	@ViewInject(R.id.mybutton2) private Button mybutton2;
    FragmentTransaction fragmentTransaction;
    private int mCurrentIndex=0;

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Intent intent=getIntent();
		// Read from the extras that jumpCreditReviewActivity builds; a bundle without the key
		// gives 0.
		int index=intent.getExtras().getInt("index");
		initView(index);
        initButton();
	}

    
    private void initButton()
    {
        // Each listener styles both buttons itself, with the pressed background and white text on
        // the tapped one, before switching tabs.
        mybutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mybutton2.setBackgroundResource(R.drawable.comment_default_bcg);
                mybutton1.setBackgroundResource(R.drawable.credit_press_bcg);
                mybutton2.setTextColor(getResources().getColor(R.color.comment_type_good));
                mybutton1.setTextColor(Color.WHITE);

                showFragment(0);
            }
        });

        mybutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mybutton2.setBackgroundResource(R.drawable.comment_press_bcg);
                mybutton1.setBackgroundResource(R.drawable.credit_default_bcg);
                mybutton1.setTextColor(getResources().getColor(R.color.comment_type_good));
                mybutton2.setTextColor(Color.WHITE);
                showFragment(1);
            }
        });
    }
	private void initView(int index){
		tv_goback = (LinearLayout)findViewById(R.id.tv_goback);
		fragmentManager = getSupportFragmentManager();
		// A recreated screen gets its fragments back from the manager, and shows them again.
		creditDocFragment = (CreditDocFragment) fragmentManager.findFragmentByTag("doc");
		commentFragment = (CommentFragment) fragmentManager.findFragmentByTag("comment");
        // An index other than 0 or 1 hides both fragments and leaves both buttons unstyled.
        showFragment(index);

        if(index==0){
            mybutton2.setBackgroundResource(R.drawable.comment_default_bcg);
            mybutton1.setBackgroundResource(R.drawable.credit_press_bcg);
            mybutton2.setTextColor(getResources().getColor(R.color.blue_text));
            mybutton1.setTextColor(Color.WHITE);
        }else if(index==1)
        {
            mybutton2.setBackgroundResource(R.drawable.comment_press_bcg);
            mybutton1.setBackgroundResource(R.drawable.credit_default_bcg);
            mybutton1.setTextColor(getResources().getColor(R.color.blue_text));
            mybutton2.setTextColor(Color.WHITE);
        }
        mCurrentIndex=index;
	}

	public void showFragment(int index){
        // Example: the first switch to index 1 hides creditDocFragment, finds commentFragment
        // null, then creates it and adds it with tag "comment". A later switch to 1 only shows the
        // existing instance. Hide and show go in one transaction, so they apply together at
        // commit.
        FragmentTransaction ft =   fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 0:
			if (creditDocFragment != null) {
				ft.show(creditDocFragment);
			} else {
				creditDocFragment = new CreditDocFragment();
                ft.add(R.id.frameLayout1, creditDocFragment, "doc");
			}
			break;
		case 1:
			   if (commentFragment != null) {
				   ft.show(commentFragment) ;
			}else {
				commentFragment = new CommentFragment();
                ft.add(R.id.frameLayout1, commentFragment, "comment");
			}
			break;
		}
		ft.commit();

	}
	
	/**
	 * Fragments not yet created are skipped, since they were never added.
	 */
	public void hideFragments(FragmentTransaction ft){
		if (creditDocFragment != null) {
			ft.hide(creditDocFragment);
		}
		if (commentFragment != null) {
			ft.hide(commentFragment);
		}
	}

	@OnClick(R.id.tv_right)
	public void search(View v)
	{
        L.e("---search---");
        finish();
	}

    /**
     * Pass 0 for the doc tab or 1 for the comment tab; both comment screens use 1 to come back
     * here.
     */
    public static void jumpCreditReviewActivity(Context context,int i){
        Intent intent = new Intent(context, CreditReviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", i);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
