/*
 * Robolectric tests that drive MainActivity into the system-message, report and help/feedback
 * screens, then check both the on-screen state and what the server recorded. Each step waits on an
 * event class through TestSupport.await before it reads any views, so the order of calls follows
 * the order of the network replies. opened() follows the last intent an activity started and
 * builds the target screen. stored() reads the server's saved lists directly, so the tests can
 * check what a submit really stored. setUp resets TestSupport before main() first builds the
 * activity.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.lordenor.weishangalliance.TestSupport.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.bean.CenterAnswer;
import org.lordenor.weishangalliance.bean.CenterHot_issue;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.NoticeEvent;
import org.lordenor.weishangalliance.bean.ReportAttchBean;
import org.lordenor.weishangalliance.bean.SysMsgNumBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System messages (J15), report (J16) and help and feedback (J17), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesReportHelpTest {
    /**
     * Null until main() first runs, so each test builds its activity only after setUp has reset
     * TestSupport.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Builds MainActivity through the full setup lifecycle on first use and returns the same
     * instance afterwards.
     */
    private MainActivity main() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /**
     * Takes the intent the source activity started most recently, asserts that it names the
     * expected class, and builds that class with the same intent so its extras reach onCreate; a
     * NullPointerException follows if nothing was started.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the server stored, read off the stand-in object in this JVM. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> stored(String field) throws ReflectiveOperationException {
        // The server object sits in the system properties; reflection opens the named private
        // field, such as "reports" or "feedbacks", and casts it without a check. Callers note the
        // size before a submit and read the entry at that index afterwards.
        Object server = System.getProperties().get("weishang.server");
        java.lang.reflect.Field list = server.getClass().getDeclaredField(field);
        list.setAccessible(true);
        return (List<Map<String, String>>) list.get(server);
    }

    @Test
    public void systemMessagesBadgePagesAndDelete() {
        // A fresh mobile number gives each run its own account, so its notices start from the
        // welcome notice alone.
        String mobile = TestSupport.newMobile();
        String token = TestSupport.newAccount(mobile, "secret1");
        main().findViewById(R.id.fl_system_message).performClick();   // a guest is sent to login
        assertEquals("请先登录", toast());
        // Consumes the login intent, so the later opened() call sees the messages screen and not
        // the login screen.
        shadowOf(main()).getNextStartedActivity();

        // Each apply-then-recheck pair adds one notice, so ten rounds plus the welcome notice give
        // the 11 the badge must show.
        for (int i = 1; i <= 10; i++) {   // ten submitted applications: eleven notices with the welcome
            // The id returned by go_apply is the one recheck has to name.
            int id = TestSupport.call("my/go_apply", "token", token, "credit_type", "0", "account", "wx_n" + mobile + i)
                    .get("id").getAsInt();
            TestSupport.call("my_2_0/recheck", "token", token, "id", String.valueOf(id), "proposer", "张三",
                    "mobile", mobile, "card_num", "11010519491231002X", "card_src", "/a.jpg", "card_src_down", "/b.jpg",
                    "hcard_src", "/c.jpg");
        }
        TestSupport.logIn(mobile, "secret1");
        // The badge is only read after the unread count has arrived, because logging in triggers
        // that fetch.
        await(SysMsgNumBean.class);
        TextView badge = main().findViewById(R.id.tv_sys_notice);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("11", badge.getText().toString());

        main().findViewById(R.id.fl_system_message).performClick();
        SystemMessageActivity messages = opened(main(), SystemMessageActivity.class);
        await(NoticeEvent.class);
        ListView list = messages.findViewById(R.id.lv_system_msg);
        // Header rows come before the data rows, so header + 1 is the second message. Subtracting
        // the first visible position turns that into a child index among the views on screen.
        int header = list.getHeaderViewsCount();
        // The first page shows ten of the eleven notices; scrolling to the end loads the eleventh.
        assertEquals(10, TestSupport.rows(list));
        View window = list.getRootView();
        ViewGroup row = (ViewGroup) list.getChildAt(header + 1 - list.getFirstVisiblePosition());
        String second = ((TextView) row.findViewById(R.id.item_system_message_tv_content)).getText().toString();
        TestSupport.scrollToEnd(list);
        await(NoticeEvent.class);   // scrolled to the end: the next page
        assertEquals(11, TestSupport.rows(list));
        TestSupport.scrollToEnd(list);
        // Tapping the footer once everything is loaded shows the end-of-list text, not a further
        // page.
        TestSupport.tap(list.getChildAt(list.getChildCount() - 1));
        assertEquals("加载完毕", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());

        while (list.getFirstVisiblePosition() > header + 1) TestSupport.drag(window, 100, 100, 0, 250);
        row = (ViewGroup) list.getChildAt(header + 1 - list.getFirstVisiblePosition());
        assertEquals(second, ((TextView) row.findViewById(R.id.item_system_message_tv_content)).getText().toString());
        // A leftward swipe through the row's centre reveals its menu. Child 1 of the row is that
        // menu, and its child 0 is the delete button.
        TestSupport.drag(window, 250, TestSupport.centerY(row), -150, 0);   // a swipe opens the menu
        TestSupport.tap(((ViewGroup) row.getChildAt(1)).getChildAt(0));      // 删除
        assertTrue(await(CommonEvents.class).status);
        assertEquals(10, TestSupport.rows(list));
        // Asks the server for a first page of 20, which is more than remain, and checks the
        // deleted content is gone there too.
        assertFalse(TestSupport.call("my/notice", "token", token, "P", "1", "Li", "20").toString().contains(second));

        main.findViewById(R.id.fl_system_message);   // back on Mine: all read, the badge hides
        // The unread count is fetched directly through WSHttpIml. The badge being checked is the
        // same TextView captured earlier, so the assertion sees MainActivity's reaction to the new
        // count.
        org.lordenor.weishangalliance.http.WSHttpIml.getInstance().getUnReadSysMsg(token);
        await(SysMsgNumBean.class);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void reportWithPicturesIsStored() throws Exception {
        // Two PNG files in DCIM/Camera give the picture picker something to choose.
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        TestSupport.album(new File(camera, "Camera/r1.png"), new File(camera, "Camera/r2.png"));
        main().findViewById(R.id.report_and_errorcorrection_layout).performClick();
        ReportActivity report = opened(main(), ReportActivity.class);
        // Submitting the empty form first checks that the WeChat id is validated before anything
        // is sent.
        report.findViewById(R.id.btn_report).performClick();
        assertEquals("请填写微信号", toast());

        RecyclerView pictures = report.findViewById(R.id.report_file_recyclerview);
        // The first cell of the picture grid is the one that starts the picker.
        TestSupport.pickTwoPictures(report, pictures.getChildAt(0));

        ((EditText) report.findViewById(R.id.et_report_weixin)).setText("wx_goodshop");
        report.findViewById(R.id.tv_report_reason).performClick();
        // The reasons appear in a popup window. The test waits until at least three rows exist,
        // and the row it taps at index 2 is stored as RT "2".
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView reasonList = reasons.findViewById(R.id.lv_report);
        TestSupport.idleUntil(() -> reasonList.getChildCount() > 2);
        TestSupport.tap(reasonList.getChildAt(2));
        ((EditText) report.findViewById(R.id.et_report_content)).setText("收钱不发货");
        ((EditText) report.findViewById(R.id.et_phone_number)).setText("13912345678");
        int before = stored("reports").size();
        report.findViewById(R.id.btn_report).performClick();
        // One ReportAttchBean arrives per uploaded picture; only after both comes the report's own
        // CommonEvents.
        await(ReportAttchBean.class);
        await(ReportAttchBean.class);
        assertTrue(await(CommonEvents.class).status);
        assertTrue(report.isFinishing());

        Map<String, String> saved = stored("reports").get(before);
        assertEquals("wx_goodshop", saved.get("ACC"));
        assertEquals("2", saved.get("RT"));
        assertEquals("收钱不发货", saved.get("C"));
        // Attachments are stored comma-separated, so two pictures give two parts.
        assertEquals(2, saved.get("attach").split(",").length);
    }

    @Test
    public void helpAnswersAndFeedbackIsStored() throws Exception {
        main().findViewById(R.id.main_tab_more).performClick();
        ListView more = main().findViewById(R.id.more_list);
        // Position 1 of the More list is the entry that opens the help screen.
        more.performItemClick(null, 1, 1);
        ActivityHelpReward help = opened(main(), ActivityHelpReward.class);
        await(CenterHot_issue.class);
        ExpandableListView questions = help.findViewById(android.R.id.list);
        // The first group holds three questions.
        assertEquals(3, questions.getExpandableListAdapter().getChildrenCount(0));
        // Child 0 of the list is the group row and child 1 the first question, so child 2 is the
        // second question.
        TestSupport.tap(questions.getChildAt(2));   // the second question under the group row
        CheckSolveDetailActivity answer = opened(help, CheckSolveDetailActivity.class);
        assertEquals("认证需要多久？", await(CenterAnswer.class).data.title);

        help.findViewById(R.id.tv_right).performClick();
        MyAdviseActivity advise = opened(help, MyAdviseActivity.class);
        // Submitting with both fields empty must show the fill-in toast rather than send anything.
        advise.findViewById(R.id.tv_right).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals("请填写信息", toast());
        ((EditText) advise.findViewById(R.id.edit_advice)).setText("希望增加夜间模式");
        ((EditText) advise.findViewById(R.id.edit_tel)).setText("13912345678");
        // The size is taken before submitting, so the new feedback sits at that index afterwards.
        int before = stored("feedbacks").size();
        advise.findViewById(R.id.tv_right).performClick();
        assertTrue(await(CommonEvents.class).status);
        assertTrue(advise.isFinishing());
        assertEquals("希望增加夜间模式", stored("feedbacks").get(before).get("C"));
    }
}
