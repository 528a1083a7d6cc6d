/*
 * Checks that activities no navigation path starts still build through the full Robolectric
 * lifecycle and bind their title view, and that CertifyActivity shows fragment content. setUp
 * resets TestSupport and posts a sticky UserEvent, so screens that read the current user while
 * being created find one.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.testWSHttpActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens of other versions that nothing starts open with their layouts and bound views. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        UserEvent user = new UserEvent();
        user.setMobile("13800000000");
        user.setName("种子用户");
        // A sticky post stays on the default EventBus and reaches subscribers that register later,
        // inside each screen's onCreate.
        EventBus.getDefault().postSticky(user);
    }

    /**
     * Builds without an intent, running create, start, resume and visible through setup.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void eachOpensWithItsViews() {
        // Every class listed here must bind a view with id tv_title; the class's simple name is
        // the failure message, so a failing screen names itself.
        Class<?>[] titled = {ApplySecondActivity.class, ApplyThirdActivity.class, ApplyFourActivity.class,
                ApplyFourAddContentActivity.class, UpdatePasswordActivity.class, UpdateActivity.class,
                MyCodeActivity.class, testWSHttpActivity.class};
        for (Class<?> type : titled) {
            // The array holds Class<?>, so the cast to an Activity subclass cannot be checked at
            // compile time.
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) type);
            TextView title = screen.findViewById(R.id.tv_title);
            assertNotNull(type.getSimpleName(), title);
        }
        CertifyActivity certify = open(CertifyActivity.class);
        // Two fragments are added, and the first must be visible.
        assertEquals(2, certify.getSupportFragmentManager().getFragments().size());
        assertTrue(certify.getSupportFragmentManager().getFragments().get(0).isVisible());   // not a blank screen
    }
}
