/*
 * Robolectric tests for searching a WeChat id, working with its comments, and the browse history.
 * setUp resets TestSupport and builds a fresh MainActivity for each test. search() drives the
 * search screen to the credit-record screen. allTab() waits until the first pager page's comment
 * list has data, and group() builds a group row straight from the adapter. Server state is checked
 * independently through TestSupport.call, so each assertion compares the screens against what the
 * server holds.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.lordenor.weishangalliance.TestSupport.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.bean.CommentContentEvent;
import org.lordenor.weishangalliance.bean.CommentDataEvent;
import org.lordenor.weishangalliance.bean.CommentRemove_comment;
import org.lordenor.weishangalliance.bean.SearchCertifyEvent;
import org.lordenor.weishangalliance.bean.SearchHistoryInfo;
import org.lordenor.weishangalliance.bean.SubmitComment;
import org.lordenor.weishangalliance.bean.SupportEvent;
import org.lordenor.weishangalliance.dao.SearchHistoryDao;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Search (J5), comments (J6) and the browse history (J7), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCommentsTest {
    /**
     * Rebuilt in setUp for every test, unlike a lazily created field.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the intent the source activity started most recently, asserts that it names the
     * expected class, and builds that class with the same intent.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Drives the search from the main screen and waits for the result before opening the record.
     * The number must match a certified account; otherwise no record screen is started and
     * opened() fails.
     */
    private CreditReviewActivity search(String number) {
        main.findViewById(R.id.ll_search).performClick();
        HistorySearchActivity search = opened(main, HistorySearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(number);
        search.findViewById(R.id.btn_search).performClick();
        await(SearchCertifyEvent.class);
        return opened(search, CreditReviewActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void searchOpensTheCreditRecordOfACertifiedNumber() {
        main.findViewById(R.id.ll_search).performClick();
        HistorySearchActivity search = opened(main, HistorySearchActivity.class);
        // An empty search must be refused with a toast before any request is made.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入微信号", toast());
        ((EditText) search.findViewById(R.id.et_search)).setText("wx_nobody");
        search.findViewById(R.id.btn_search).performClick();
        await(SearchCertifyEvent.class);
        assertEquals("未获取到内容", toast());
        // An unknown id shows a toast and starts no screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        CreditReviewActivity record = search("wx_goodshop");
        assertEquals("周小红", text(record, R.id.creditdocfragment_proposer));
        assertEquals("服装、鞋包", text(record, R.id.creditdocfragment_scope_1));
        // The good-comment label and the bad-comment progress come from the server's counts for
        // this account.
        assertEquals("很好(66%)", text(record, R.id.tv_good));
        assertEquals(16, ((android.widget.ProgressBar) record.findViewById(R.id.progress_bar_bad)).getProgress());

        // Long-pressing the photo opens the save dialog, and idling the main looper lets it show.
        record.findViewById(R.id.certify_photo).performLongClick();   // the save-picture dialog
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.os.Bundle state = new android.os.Bundle();   // the screen goes to the background with it
        // Saving the instance state while the dialog is up, then writing the bundle into a Parcel,
        // throws if anything saved cannot be parcelled.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(record, state);
        android.os.Parcel.obtain().writeBundle(state);

        org.robolectric.android.controller.ActivityController<CreditReviewActivity> turned =
                Robolectric.buildActivity(CreditReviewActivity.class, record.getIntent()).setup().recreate();   // e.g. a rotation
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Clicking mybutton2 loads the comments. Pager fragments are tagged "android:switcher:<pager
     * id>:<position>", so position 0 is the all-comments tab. The one-element array lets the
     * polling lambda hand back the list it finds, and polling stops only once the adapter has at
     * least one group.
     */
    private ExpandableListView allTab(CreditReviewActivity record) {
        record.findViewById(R.id.mybutton2).performClick();
        await(CommentDataEvent.class);
        ExpandableListView[] all = new ExpandableListView[1];
        TestSupport.idleUntil(() -> {
            View tab = record.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0") == null
                    ? null : record.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
            all[0] = tab == null ? null : (ExpandableListView) tab.findViewById(R.id.tab_listview);
            return all[0] != null && all[0].getExpandableListAdapter() != null && all[0].getExpandableListAdapter().getGroupCount() > 0;
        });
        return all[0];
    }

    /**
     * Asks the adapter for a new group view with no view to reuse; clicks on it run the same
     * listeners the on-screen row has.
     */
    private static View group(ExpandableListView list, int position) {
        return list.getExpandableListAdapter().getGroupView(position, true, null, list);
    }

    @Test
    public void commentLikeReplyAndDelete() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        TestSupport.logIn(mobile, "secret1");
        CreditReviewActivity record = search("wx_babycare");
        ExpandableListView comments = allTab(record);
        // The indicator's first child holds the tab views in order, so index 3 is the bad-comment
        // tab and index 0 the all-comments tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) record.findViewById(R.id.top_indicator)).getChildAt(0);
        TestSupport.tap(tabs.getChildAt(3));   // 差评
        assertEquals(3, ((android.support.v4.view.ViewPager) record.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(((android.widget.CheckedTextView) tabs.getChildAt(3).findViewById(R.id.critic)).isChecked());
        TestSupport.tap(tabs.getChildAt(0));   // 全部
        ExpandableListAdapter adapter = comments.getExpandableListAdapter();
        int before = adapter.getGroupCount();
        // The server's bad-comment count is read before posting, so it can be compared after the
        // new bad comment.
        int badBefore = TestSupport.call("comment/get_comment", "K", "wx_babycare", "Pa", "1", "Li", "10")
                .getAsJsonObject("data").getAsJsonObject("credit").get("bad_comment").getAsInt();
        // The like count is a string; after a successful like it must be the parsed value plus
        // one, for example "4" becoming "5".
        String likes = ((CommentContentEvent) adapter.getGroup(0)).getSupport_num();

        group(comments, 0).findViewById(R.id.support_layout).performClick();
        assertTrue(await(SupportEvent.class).status);
        assertEquals("点赞成功！", toast());
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), ((CommentContentEvent) adapter.getGroup(0)).getSupport_num());

        record.findViewById(R.id.comment_layout).performClick();
        CommentDetailsActivity write = opened(record, CommentDetailsActivity.class);
        write.findViewById(R.id.tv_right).performClick();
        assertEquals("评论内容不可以为空！", toast());
        // Choosing bad is stored as comment level "3", as checked below.
        write.findViewById(R.id.bad_comment_layout).performClick();
        ((EditText) write.findViewById(R.id.et_comment)).setText("收到货有破损");
        write.findViewById(R.id.tv_right).performClick();
        assertTrue(await(SubmitComment.class).status);

        CreditReviewActivity[] reopened = new CreditReviewActivity[1];
        // The lambda cannot assign a local variable, so the reopened screen is passed out through
        // a one-element array.
        TestSupport.whileServerWaits(() -> reopened[0] = opened(write, CreditReviewActivity.class));
        CreditReviewActivity again = reopened[0];
        ExpandableListView fresh = allTab(again);
        // The new comment adds one group and comes first, at index 0.
        assertEquals(before + 1, fresh.getExpandableListAdapter().getGroupCount());
        CommentContentEvent mine = (CommentContentEvent) fresh.getExpandableListAdapter().getGroup(0);
        assertEquals("收到货有破损", mine.getContent());
        assertEquals("3", mine.getComment_level());
        JsonObject counts = TestSupport.call("comment/get_comment", "K", "wx_babycare", "Pa", "1", "Li", "10")
                .getAsJsonObject("data").getAsJsonObject("credit");
        // The server's total rises by one, matching the list.
        assertEquals(String.valueOf(before + 1), counts.get("comment_num").getAsString());
        assertEquals(badBefore + 1, counts.get("bad_comment").getAsInt());

        // Clicking a comment opens a popup whose tv_huifu item starts the reply screen for a
        // result.
        group(fresh, 0).performClick();   // the comment's popup: reply
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_huifu).performClick();

        // peek reads the reply intent without consuming it.
        ActivityController<CommentReplyActivity> reply = Robolectric.buildActivity(CommentReplyActivity.class,
                shadowOf(again).peekNextStartedActivityForResult().intent).setup();
        ((EditText) reply.get().findViewById(R.id.et_reply)).setText("抱歉，已补发");
        reply.get().findViewById(R.id.tv_right).performClick();
        await(SubmitComment.class);
        assertTrue(reply.get().isFinishing());
        // The reply's result is handed by hand to the all-comments fragment with request code 1.
        // The next assertion checks that the comment object from the adapter gets the reply added.
        again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .onActivityResult(1, Activity.RESULT_OK, shadowOf(reply.get()).getResultIntent());   // the reply's result
        assertEquals("抱歉，已补发", mine.getReply().get(0).getContent());

        group(fresh, 0).performClick();   // the comment's popup: delete one's own comment
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_shanchu).performClick();
        assertTrue(await(CommentRemove_comment.class).status);
        // Deleting one's own comment brings the group count back to its value before posting.
        assertEquals(before, fresh.getExpandableListAdapter().getGroupCount());
        // A page of 50 is fetched so the deleted text cannot be hiding on a later page.
        String held = TestSupport.call("comment/get_comment", "K", "wx_babycare", "Pa", "1", "Li", "50").toString();
        assertTrue(!held.contains("收到货有破损"));
    }

    @Test
    public void browseHistoryListsDeletesAndClears() {
        TestSupport.logIn("13800000000", "123456");
        search("wx_beauty");
        search("wx_babycare");
        search("wx_goodshop");
        List<SearchHistoryInfo> saved = new SearchHistoryDao(RuntimeEnvironment.getApplication()).getAllSearchHistory();
        // History is saved newest first, so the last search comes first and the three searches
        // give three records.
        assertEquals("wx_goodshop", saved.get(0).getWxNummber());
        assertEquals(3, saved.size());

        main.findViewById(R.id.ll_browse_history).performClick();
        BrowseHistoryActivity history = opened(main, BrowseHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_browse_list);
        // The adapter's count includes a footer row besides the three entries.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);   // three rows and the footer
        assertEquals("wx_goodshop", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        // Both deletes use positions from the three-row list before it refreshes. Position 0 is
        // the newest entry and position 2 the oldest, which leaves the middle search as the only
        // record.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_delete).performClick();   // two, one quickly after the other
        list.getAdapter().getView(2, null, list).findViewById(R.id.bt_delete).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("wx_babycare", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, new SearchHistoryDao(RuntimeEnvironment.getApplication()).getAllSearchHistory().size());

        // After the two deletes, position 1 is the footer. Clicking it clears the database,
        // leaving the footer as the adapter's only row and showing the empty view.
        list.getAdapter().getView(1, null, list).performClick();   // the footer clears all
        TestSupport.idleUntil(() -> new SearchHistoryDao(RuntimeEnvironment.getApplication()).getAllSearchHistory().isEmpty()
                && list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_empty).getVisibility());
    }
}
