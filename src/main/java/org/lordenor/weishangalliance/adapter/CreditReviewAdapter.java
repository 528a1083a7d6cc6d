/*
 * Feeds a two-tab pager: position 0 gives the credit document fragment and position 1 the comment
 * fragment, each created once per adapter and returned again on every getItem call for that
 * position.
 */
package org.lordenor.weishangalliance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.lordenor.weishangalliance.fragment.CommentFragment;
import org.lordenor.weishangalliance.fragment.CreditDocFragment;
import org.lordenor.weishangalliance.fragment.FragmentBase;

public class CreditReviewAdapter extends FragmentPagerAdapter{
    /**
     * tabs的数量
     */
    public final static int TAB_COUNT = 2;

    /**
     * 两个Fragment
     */
    CreditDocFragment creditDocFragment = new CreditDocFragment();
    CommentFragment commentFragment = new CommentFragment();

    public CreditReviewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int id) {

        FragmentBase fragment = null;

        // Any position other than 0 or 1 yields null; because getCount returns TAB_COUNT, the
        // pager only asks for 0 and 1.
        switch (id) {
            case 0:
                fragment = creditDocFragment;
                break;

            case 1:
                fragment = commentFragment;
                break;

            default:
                fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
