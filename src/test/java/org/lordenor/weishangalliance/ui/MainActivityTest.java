/*
 * Checks the main screen's three-tab navigation. It starts on page 0 with the home button checked
 * and three fragments in the order index, mine, more. A button click or a direct page change on
 * the pager must check the matching button, color it with blue_text, and turn the one left behind
 * to hint_text.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.fragment.IndexFragment;
import org.lordenor.weishangalliance.fragment.MineFragment;
import org.lordenor.weishangalliance.fragment.MoreFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void startsOnHomeAndTabsAndSwipesSelectTheirPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted during setup so the pager and buttons have settled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        RadioButton home = main.findViewById(R.id.main_tab_index);
        RadioButton mine = main.findViewById(R.id.main_tab_mine);
        RadioButton more = main.findViewById(R.id.main_tab_more);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.isChecked());
        // Colors come from resources rather than literals, so the checks follow any change to the
        // color values.
        int blue = main.getResources().getColor(R.color.blue_text);
        int gray = main.getResources().getColor(R.color.hint_text);
        // The three fragments line up with pager positions 0, 1 and 2, which the clicks below rely
        // on.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof IndexFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MineFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(2) instanceof MoreFragment);

        // Each change is followed by an idle so posted listener work runs before the checks.
        mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mine.isChecked());
        assertEquals(blue, mine.getCurrentTextColor());
        assertEquals(gray, home.getCurrentTextColor());

        // Changing the page on the pager itself must update the buttons just as a click does: more
        // checked and blue, mine back to gray.
        pager.setCurrentItem(2);   // a swipe lands on the page the same way
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isChecked());
        assertEquals(blue, more.getCurrentTextColor());
        assertEquals(gray, mine.getCurrentTextColor());

        // The home button returns the pager to page 0 and takes back the blue color.
        home.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(blue, home.getCurrentTextColor());
    }
}
