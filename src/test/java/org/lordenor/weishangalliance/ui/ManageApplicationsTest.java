/*
 * Creates accounts and applications through TestSupport calls, logs in, opens the application list
 * from the main screen's tv_authenManage click, and checks paging, refresh, the first-visit guide
 * overlay and the swipe delete menu. It also checks which screen each application status opens.
 * openList does the login and navigation and awaits the first page. opened checks that the next
 * started Intent targets the expected class and builds that activity from it. Deletions are
 * checked against the server's own list fetched with TestSupport.call, not only against the rows
 * on screen.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.bean.ApplicantTotalEvent;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.bean.ObserveDetailsEvent;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Managing one's applications (J14), from Mine's "认证管理". */
@RunWith(RobolectricTestRunner.class)
public class ManageApplicationsTest {

    /**
     * Runs before every test so each one starts from the same TestSupport state.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Logs in before MainActivity is built, then follows the recorded Intent into the list screen.
     * It returns the controller rather than the activity so a test can pause and resume it.
     */
    private ActivityController<AuthenticationManageActivity> openList(String mobile, String password) {
        TestSupport.logIn(mobile, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_authenManage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AuthenticationManageActivity> list = Robolectric.buildActivity(AuthenticationManageActivity.class, intent).setup();
        await(ApplicantTotalEvent.class);
        return list;
    }

    /** A new account (password secret1) that applied for wx_MOBILE_1 to wx_MOBILE_count; its token. */
    private static String accountWithApplications(String mobile, int count) {
        // Applications are numbered 1 to count. With count 7 the accounts run from wx_MOBILE_1 to
        // wx_MOBILE_7, and the list shows _7 first.
        String token = TestSupport.newAccount(mobile, "secret1");
        for (int i = 1; i <= count; i++) {
            TestSupport.call("my/go_apply", "token", token, "credit_type", "0", "account", "wx_" + mobile + "_" + i);
        }
        return token;
    }

    /**
     * Goes through the adapter at the header count plus row with no view to reuse, so it reads
     * rows that are not laid out on screen, unlike getChildAt.
     */
    private static String account(ListView list, int row) {
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.tv_weixin_number_content)).getText().toString();
    }

    /**
     * getNextStartedActivity gives null when nothing was started, so a missing navigation fails
     * here with a NullPointerException on getComponent.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void listPagesComesBackAndASwipeDeletesTheRightApplication() {
        String mobile = TestSupport.newMobile();
        String token = accountWithApplications(mobile, 7);
        ActivityController<AuthenticationManageActivity> controller = openList(mobile, "secret1");
        AuthenticationManageActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.lv_authentication);
        // With 7 applications the first page shows 6 rows, the newest first.
        assertEquals(6, TestSupport.rows(list));
        assertEquals("wx_" + mobile + "_7", account(list, 0));

        // Advances the clock 200 ms so the guide fragment is present in credit_manage_layout
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View overlay = screen.getSupportFragmentManager().findFragmentById(R.id.credit_manage_layout).getView();
        // Tapping the hand must remove the guide fragment and store false under isMengBan. The
        // getBoolean default of true makes a missing key fail the check.
        TestSupport.tap(overlay.findViewById(R.id.swipe_hand));
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.credit_manage_layout));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("mengban", Context.MODE_PRIVATE)
                .getBoolean("isMengBan", true));

        View window = list.getRootView();
        // Reaching the end asks for the second page, giving all 7 rows.
        TestSupport.scrollToEnd(list);
        await(ApplicantTotalEvent.class);   // scrolled to the end: the second page
        assertEquals(7, TestSupport.rows(list));
        // Pausing and resuming reloads from the first page, back to 6 rows.
        controller.pause().resume();        // coming back: the first page again
        await(ApplicantTotalEvent.class);
        assertEquals(6, TestSupport.rows(list));
        // The footer is kept as a reference, so after the tap and a scroll to the end the same
        // view's label must read 加载完毕.
        View footer = list.getChildAt(list.getChildCount() - 1);
        TestSupport.tap(footer);            // 加载更多
        await(ApplicantTotalEvent.class);
        assertEquals(7, TestSupport.rows(list));
        TestSupport.scrollToEnd(list);
        assertEquals("加载完毕", ((TextView) footer).getText().toString());

        // With the footer last and row seven just before it, the third child from the end is row
        // six. Since rows run _7 down to _1, that row holds account _2.
        ViewGroup row = (ViewGroup) list.getChildAt(list.getChildCount() - 3);   // the sixth
        String account = ((TextView) row.findViewById(R.id.tv_weixin_number_content)).getText().toString();
        assertEquals("wx_" + mobile + "_2", account);
        // A drag starting at x 250 that moves 150 left opens the row's menu. Child 1 of the row
        // holds the menu, and its child 0 is the delete button.
        TestSupport.drag(window, 250, TestSupport.centerY(row), -150, 0);   // a swipe opens the menu
        TestSupport.tap(((ViewGroup) row.getChildAt(1)).getChildAt(0));      // 删除
        // The delete result must report status true, and the list reloads to 6 rows.
        assertTrue(await(CommonEvents.class).status);
        await(ApplicantTotalEvent.class);
        assertEquals(6, TestSupport.rows(list));
        // Fetches page 1 with 10 per page straight from the server. The closing quote makes the
        // match exact, so the deleted _2 is checked and _1 is not confused with a longer number
        // such as _10.
        String left = TestSupport.call("my_2_0/apply", "token", token, "pa", "1", "li", "10").toString();
        assertFalse(left, left.contains(account + "\""));
        assertTrue(left.contains("wx_" + mobile + "_1\""));
    }

    /** In a phone's window the first page and its footer fit: a pull while a page loads, and a tap after a pull, ask for no page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPullWaitsForTheLoadingPageAndTheTapAfterAPullLoadsNone() {
        // With 8 applications the first page holds 6 rows and the second brings all 8.
        String mobile = TestSupport.newMobile();
        accountWithApplications(mobile, 8);
        ListView list = openList(mobile, "secret1").get().findViewById(R.id.lv_authentication);
        View window = list.getRootView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The count taken before the tap includes the hand's running animation, so the tap must
        // lower it by exactly one.
        int running = com.nineoldandroids.animation.ValueAnimator.getCurrentAnimationsCount();   // with its hand's
        TestSupport.tap(window.findViewById(R.id.swipe_hand));   // the first visit's guide
        assertEquals(running - 1, com.nineoldandroids.animation.ValueAnimator.getCurrentAnimationsCount());   // its hand stops with it
        View footer = list.getChildAt(list.getChildCount() - 1);
        // Inside whileServerWaits the footer tap and a pull both happen while the page request is
        // outstanding. After one await, nothing else may be left unawaited, so the pull asked for
        // no second page.
        TestSupport.whileServerWaits(() -> {
            TestSupport.tap(footer);                          // 加载更多
            TestSupport.drag(window, 100, 300, 0, 400);       // a pull while the page loads
        });
        await(ApplicantTotalEvent.class);
        assertEquals(0, TestSupport.unawaited(ApplicantTotalEvent.class));
        // The footer tap's page arrived, giving all 8 rows.
        assertEquals(8, TestSupport.rows(list));

        // A pull of 400 down from y 300 reloads the first page, giving 6 rows.
        TestSupport.drag(window, 100, 300, 0, 400);           // a pull: the first page again
        await(ApplicantTotalEvent.class);
        assertEquals(6, TestSupport.rows(list));
        // Starting on child 2 with the trailing argument 1, the pull must leave no CreditEditEvent
        // pending, so no row was opened.
        TestSupport.drag(window, 100, TestSupport.centerY(list.getChildAt(2)), 0, 400, 1);   // a quick pull from the second row
        await(ApplicantTotalEvent.class);
        assertEquals(0, TestSupport.unawaited(CreditEditEvent.class));   // opens no row
        View row = list.getChildAt(1);
        // A drag starting at x 500 that moves 300 left opens the menu of child 1.
        TestSupport.drag(window, 500, TestSupport.centerY(row), -300, 0);
        TestSupport.tap(((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0));   // 删除
        assertTrue(await(CommonEvents.class).status);
        await(ApplicantTotalEvent.class);
        // Only the one reload after the delete may be requested. The list stays at 6 rows with _7
        // still first.
        assertEquals(0, TestSupport.unawaited(ApplicantTotalEvent.class));   // the tap asked for no page
        assertEquals(6, TestSupport.rows(list));
        assertEquals("wx_" + mobile + "_7", account(list, 0));
    }

    @Test
    public void eachStatusOpensItsScreenWithTheServersData() {
        // This seeded account lists four applications in the order draft, review, certified,
        // refused.
        AuthenticationManageActivity screen = openList("13800000000", "123456").get();
        ListView list = screen.findViewById(R.id.lv_authentication);
        // performItemClick positions include the header views, so each row index is offset by the
        // header count.
        int header = list.getHeaderViewsCount();
        String[] order = {"wx_seed_draft", "wx_seed_review", "wx_seed_certified", "wx_seed_refused"};
        for (int i = 0; i < order.length; i++) assertEquals(order[i], account(list, i));

        // For the edit and refused cases the await comes before opened, so the edit data is loaded
        // before ApplyTwoActivity starts. For the certified and review cases the opened screen
        // loads its own data after it starts.
        list.performItemClick(null, header, 0);                 // status 3: edit
        await(CreditEditEvent.class);
        ApplyTwoActivity edit = opened(screen, ApplyTwoActivity.class);
        assertEquals("种子用户", ((TextView) edit.findViewById(R.id.apply_second_et_name)).getText().toString());
        // The ApplyManager instance keeps the account of the application being edited.
        assertEquals("wx_seed_draft", ApplyManager.getInstance().getWeixinId());
        // With no photo uploaded, front is hidden and no_submit is shown.
        edit.findViewById(R.id.relative_submit_card_photo).performClick();   // 身份证照片, none uploaded yet
        SubmitActivity photos = opened(edit, SubmitActivity.class);
        assertEquals(View.GONE, photos.findViewById(R.id.front).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.no_submit).getVisibility());

        list.performItemClick(null, header + 3, 0);             // status 1: refused, edit again
        await(CreditEditEvent.class);
        ApplyTwoActivity refused = opened(screen, ApplyTwoActivity.class);
        assertEquals("330106199303034568", ((TextView) refused.findViewById(R.id.apply_third_et_cardId)).getText().toString());

        list.performItemClick(null, header + 2, 0);             // status 2: certified
        AttestationActivity certified = opened(screen, AttestationActivity.class);
        await(ObserveDetailsEvent.class);
        assertEquals("wx_seed_certified", ((TextView) certified.findViewById(R.id.et_attestation_account)).getText().toString());
        assertEquals("种子用户", ((TextView) certified.findViewById(R.id.et_attestation_name)).getText().toString());
        // shown[0] holds the expected texts and shown[1] is filled from the six views in the same
        // order. assertArrayEquals then reports the first position that differs.
        String[][] shown = {{"男", "2020-01-01至长期", "微信号", "13900000009", "seed@example.com", "0571-88886666"}, new String[6]};
        int[] views = {R.id.et_attestation_sex, R.id.et_attestation_cardeffectivedata, R.id.et_attestation_accounttype,
                R.id.et_attestation_backtel, R.id.et_attestation_email, R.id.et_attestation_phone};
        for (int i = 0; i < views.length; i++) shown[1][i] = ((TextView) certified.findViewById(views[i])).getText().toString();
        assertArrayEquals(shown[0], shown[1]);
        certified.findViewById(R.id.iv_attestation_card).performClick();
        Intent preview = shadowOf(certified).getNextStartedActivity();
        // The card image click passes creditCard 11. ActivityApplyBrowse.list, a static list, must
        // start with the front photo's full address.
        assertEquals(11, preview.getIntExtra("creditCard", 0));
        assertEquals(TestSupport.base() + "uploads/seed_front.jpg", ActivityApplyBrowse.list.get(0));

        // The review row opens ActivityApplyBrowse, which loads its data after starting.
        list.performItemClick(null, header + 1, 0);             // status 4: read-only preview
        ActivityApplyBrowse review = opened(screen, ActivityApplyBrowse.class);
        await(CreditEditEvent.class);
        assertEquals("杭州市公安局", ((TextView) review.findViewById(R.id.credit_idcard_from)).getText().toString());
        review.findViewById(R.id.credit_hand).performClick();
        assertNotNull(opened(review, BrowseImageActivity.class));

        // Built directly with id 0, the screen gets a result whose status is false. The click on
        // credit_front that follows must complete without throwing for the test to pass.
        ActivityApplyBrowse unknown = Robolectric.buildActivity(ActivityApplyBrowse.class,
                new Intent().putExtra("id", "0")).setup().get();   // an answer without data
        assertFalse(await(CreditEditEvent.class).status);
        unknown.findViewById(R.id.credit_front).performClick();
    }
}
