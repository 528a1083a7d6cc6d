/*
 * Supplies the three main tabs to a ViewPager by mapping the MainActivity tab constants to
 * fragment instances. The constructor creates all three fragments eagerly, and getItem hands back
 * the cached one, creating it again only if its field is null. An id that matches none of the
 * constants returns null.
 */
package org.lordenor.weishangalliance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.lordenor.weishangalliance.fragment.IndexFragment;
import org.lordenor.weishangalliance.fragment.MineFragment;
import org.lordenor.weishangalliance.fragment.MoreFragment;
import org.lordenor.weishangalliance.ui.MainActivity;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the number of tab constants handled in getItem, since the pager asks for every
     * index below this count.
     */
    public final int TAB_COUNT = 3;
    MineFragment mineFragment;
    IndexFragment indexFragment;
    MoreFragment moreFragment;


    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        indexFragment = new IndexFragment();
        mineFragment = new MineFragment();
        moreFragment = new MoreFragment();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for that position is already attached
     * in the FragmentManager.
     */
    @Override
    public Fragment getItem(int id) {

        Fragment fragment = null;
        switch (id) {
            case MainActivity.TAB_INDEX:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                }
                fragment = indexFragment;
                break;
            case MainActivity.TAB_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                fragment = mineFragment;
                break;
            case MainActivity.TAB_MORE:
                if (moreFragment == null) {
                    moreFragment = new MoreFragment();
                }
                fragment = moreFragment;
                break;
        }

        return fragment;


    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
