/*
 * Drives the main screen, the article screen and the news center through Robolectric, and checks
 * the rows, titles, counts and ids each screen shows against fixed values of the data the tests
 * run against. Each test starts from the same TestSupport state and builds MainActivity with
 * startMain. It then follows the Intent that a click records into the next activity, built from
 * that same Intent. Assertions on loaded content come only after await has been called for each
 * bean type the screen under test loads, so changing what a screen requests means changing those
 * await calls.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import org.lordenor.weishangalliance.bean.ArticleLists;
import org.lordenor.weishangalliance.bean.ArticleRecoBean;
import org.lordenor.weishangalliance.bean.ArticleRecoBeanData;
import org.lordenor.weishangalliance.bean.ArticleRelated;
import org.lordenor.weishangalliance.bean.ArticleTopBean;
import org.lordenor.weishangalliance.bean.ArticleTopBeanData;
import org.lordenor.weishangalliance.bean.ArticleView;
import org.lordenor.weishangalliance.bean.CreditEvent;
import org.lordenor.weishangalliance.db.DataHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import android.app.AlertDialog;

/** Home feed (J2), article (J3) and news center (J4), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Runs before every test so each one begins from the same TestSupport state, not from what an
     * earlier test left.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * setup() takes the activity through create, start and resume. The three awaits cover the
     * recommended list, the headlines and the credit ticker, so callers may assert on any of them
     * as soon as this returns.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(ArticleRecoBean.class);
        await(ArticleTopBean.class);
        await(CreditEvent.class);
        return main;
    }

    /**
     * Indexes the laid-out children of the list, so row counts only rows currently added to the
     * group. A view that is not a ViewGroup throws ClassCastException, and a row past the last
     * child gives a NullPointerException.
     */
    private static String rowTitle(View list, int row) {
        return ((TextView) ((ViewGroup) list).getChildAt(row).findViewById(R.id.news_item_content)).getText().toString();
    }

    @Test
    public void homeShowsTickerBannerRecommendedAndHeadlines() {
        MainActivity main = startMain();
        View reco = main.findViewById(R.id.more_title);
        View top = main.findViewById(R.id.indexItemView_more_news);
        // The recommended block holds 3 rows and the headline block 5, with each row's text read
        // from news_item_content.
        assertEquals(3, ((ViewGroup) reco).getChildCount());
        assertEquals("微商诚信认证上线", rowTitle(reco, 0));
        assertEquals(5, ((ViewGroup) top).getChildCount());
        assertEquals("如何辨别靠谱微商", rowTitle(top, 1));
        // Both pagers' adapters report 4 pages.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.banner_viewpager)).getAdapter().getCount());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.index_viewpager)).getAdapter().getCount());

        // idleFor moves the main looper's clock ahead 4 seconds so delayed posts run. The ticker
        // is read after each of two such steps, and the second read must differ from the first, so
        // the text changes within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String first = ((TextView) main.findViewById(R.id.framment_index_topcredit_lv)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String second = ((TextView) main.findViewById(R.id.framment_index_topcredit_lv)).getText().toString();
        // Passing the actual text as the message makes a failed match print what the ticker
        // showed.
        assertTrue(first, first.matches("刚刚有网友 wx_\\w+ 提交了实名认证"));
        assertTrue(second, second.matches("刚刚有网友 wx_\\w+ 提交了实名认证") && !second.equals(first));
    }

    @Test
    public void newBadgesFollowTheLocalCache() {
        // The cache is seeded before MainActivity starts, so the home screen compares what it
        // loads with these entries.
        DataHelper cache = new DataHelper(RuntimeEnvironment.getApplication());
        ArticleRecoBeanData knownReco = new ArticleRecoBeanData();
        knownReco.setNew_id("1");
        cache.addArticleReco(knownReco);
        ArticleTopBeanData oldTop = new ArticleTopBeanData();
        oldTop.setTop_id("99");
        cache.addArticleTop(oldTop);

        MainActivity main = startMain();
        // With reco id 1 already cached and top id 99 not among the loaded headlines, the news_img
        // badge stays hidden and news_img2 shows.
        assertEquals(View.GONE, main.findViewById(R.id.news_img).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.news_img2).getVisibility());
        // After loading, the reco cache still holds its single entry. The top cache holds exactly
        // the 5 loaded headlines starting with id 1, so the seeded id 99 did not stay alongside
        // them.
        assertEquals(1, cache.getRecoList().size());
        assertEquals(5, cache.getTopList().size());
        assertEquals("1", cache.getTopList().get(0).getTop_id());
    }

    @Test
    public void aRecommendedRowOpensItsArticleWithRelatedAndShare() {
        MainActivity main = startMain();
        ((ViewGroup) main.findViewById(R.id.more_title)).getChildAt(1).performClick();
        // Clicking the second recommended row (child 1) records an Intent whose id extra is 2.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("id"));

        // The article screen is built from the recorded Intent, then the article body and its
        // related list are both awaited before reading views.
        DetailNewsActivity article = Robolectric.buildActivity(DetailNewsActivity.class, open).setup().get();
        await(ArticleView.class);
        await(ArticleRelated.class);
        assertEquals("如何辨别靠谱微商", ((TextView) article.findViewById(R.id.detail_news_title)).getText().toString());
        assertEquals("95", ((TextView) article.findViewById(R.id.detail_view_time)).getText().toString());
        assertEquals("微商诚信认证上线", ((TextView) article.findViewById(R.id.detail_news_title_bottom_one)).getText().toString());

        article.findViewById(R.id.share_icon).performClick();
        // getLatestDialog returns the dialog shown last, here the share chooser, whose list offers
        // 3 entries.
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertEquals(3, share.getListView().getAdapter().getCount());

        // The third related-article view opens the article with id 3.
        article.findViewById(R.id.rel_news_three).performClick();
        assertEquals("3", shadowOf(article).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone's window: rows under the banner are in view
    public void newsCenterPullsScrollsAndPagesUntilTheLast() {
        // The text_more_news click must start NewsCenterActivity, checked by class name before
        // that screen is built from the same Intent.
        MainActivity main = startMain();
        main.findViewById(R.id.text_more_news).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsCenterActivity.class.getName(), open.getComponent().getClassName());

        NewsCenterActivity news = Robolectric.buildActivity(NewsCenterActivity.class, open).setup().get();
        await(ArticleLists.class);
        ListView list = news.findViewById(R.id.listView);
        View window = list.getRootView();
        // The first page gives 5 rows.
        assertEquals(5, TestSupport.rows(list));
        // The child index is the header count minus the first visible position. For example, with
        // one header and nothing scrolled, this is child 1, the first data row just below the
        // banner.
        View firstRow = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());   // under the banner

        // The drag starts at x 100 on the row's center and moves 0 across and 150 down. The
        // refreshed list must again hold 5 rows.
        TestSupport.drag(window, 100, TestSupport.centerY(firstRow), 0, 150);   // a pull refreshes
        await(ArticleLists.class);
        assertEquals(5, TestSupport.rows(list));
        View secondRow = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        // The same pull with the trailing argument 1, which the inline comment calls quick, starts
        // on the second row. assertNull below requires that it start no activity.
        TestSupport.drag(window, 100, TestSupport.centerY(secondRow), 0, 150, 1);   // a quick pull taps no row
        await(ArticleLists.class);
        assertEquals(5, TestSupport.rows(list));
        assertNull(shadowOf(news).getNextStartedActivity());

        // A negative vertical move of 200 moves content upward, so the first visible position must
        // become greater than 0.
        TestSupport.drag(window, 100, TestSupport.centerY(firstRow), 0, -200);   // a drag on a row scrolls
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Each scroll to the end loads one more page. The counts go 5 to 10 to 12, and the third
        // load adds nothing, so 12 is the total.
        for (int expected : new int[] {10, 12, 12}) {   // scrolled to the end, the next page comes
            TestSupport.scrollToEnd(list);
            await(ArticleLists.class);
            assertEquals(expected, TestSupport.rows(list));
        }
        TestSupport.scrollToEnd(list);
        // Tapping the footer once everything is loaded must neither add rows nor change the
        // footer's label.
        TestSupport.tap(list.getChildAt(list.getChildCount() - 1));   // 加载更多 past the last page: nothing more
        assertEquals(12, TestSupport.rows(list));
        assertEquals("加载更多", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());

        // The footer is the last child, so the second-to-last child is the last data row, which
        // opens id 12.
        TestSupport.tap(list.getChildAt(list.getChildCount() - 2));   // the last row opens its article
        assertEquals("12", shadowOf(news).getNextStartedActivity().getStringExtra("id"));
    }
}
