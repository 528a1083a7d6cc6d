/*
 * Robolectric tests that drive the app's "more" tab into the settings screen, the share dialog,
 * the code scanner, and JPush broadcast handling. Each screen is built from the intent that the
 * previous screen started, so every step runs with the extras that screen really sent. The helper
 * more() builds MainActivity and keeps it in the main field, and settings() builds on more(), so
 * any test that calls settings() also has main set. Push cases are sent as app-scoped broadcasts.
 */
package org.lordenor.weishangalliance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lordenor.weishangalliance.TestSupport.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.TestSupport;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (J18), share (J19), scan (J20) and push (J21). */
@RunWith(RobolectricTestRunner.class)
public class SettingsSharePushTest {
    /**
     * Set by more() or built directly in a test; the log-out and push tests later check whether it
     * is finishing.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Builds and sets up a fresh MainActivity, stores it in main, and switches to the "more" tab
     * so that the tab's list is present to return.
     */
    private ListView more() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_more).performClick();
        return main.findViewById(R.id.more_list);
    }

    /**
     * List position 2 opens settings. The activity is then built from the intent that main
     * actually started, rather than a new one, so it sees whatever extras main put on it.
     */
    private NewSettingActivity settings() {
        more().performItemClick(null, 2, 2);
        return Robolectric.buildActivity(NewSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void settingsShowAndClearTheCacheAboutAndRate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes exactly 2048 bytes into the cache directory before the settings screen is built.
        // Built first, the screen would have no file to measure, and 2048 / 1024 gives the
        // "2.00KB" checked below.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.html"))) {
            out.write(new byte[2048]);
        }
        NewSettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.tv_cache_value);
        assertEquals("2.00KB", size.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.quit_login_button).getVisibility());   // a guest has no log-out
        settings.findViewById(R.id.clear_cache_layout).performClick();
        // Clearing empties both the size label and the cache directory itself, so the file written
        // above must be gone.
        assertEquals("", size.getText().toString());
        assertEquals(0, app.getCacheDir().listFiles().length);

        settings.findViewById(R.id.score_layout).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=org.lordenor.weishangalliance"), rate.getData());

        settings.findViewById(R.id.about_us_layout).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("诚信微商联盟 v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void logOutClearsTheAccountAndEndsTheScreens() {
        String mobile = TestSupport.newMobile();
        TestSupport.newAccount(mobile, "secret1");
        TestSupport.logIn(mobile, "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // Saved credentials are stored under "pasandnum"; log-out must remove the "number" entry,
        // which the assertion after the confirmation checks.
        app.getSharedPreferences("pasandnum", Context.MODE_PRIVATE).edit().putString("number", mobile)
                .putString("password", "secret1").commit();
        NewSettingActivity settings = settings();
        View quit = settings.findViewById(R.id.quit_login_button);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        // The log-out confirmation is a popup window, not a dialog, so it is found through the
        // application shadow; tv_sure is its confirm button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();

        assertNull(app.getSharedPreferences("pasandnum", Context.MODE_PRIVATE).getString("number", null));
        assertNull(EventBus.getDefault().getStickyEvent(UserEvent.class));
        // Log-out finishes both the MainActivity opened by more() and the settings screen, then
        // starts a fresh MainActivity from settings.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareListsTheShownPlatformsAndReportsTheChoice() {
        // List position 0 opens the share chooser as an AlertDialog.
        more().performItemClick(null, 0, 0);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = share.getListView();
        // Three platforms are listed, and index 1 is QQ; choosing it reports success by toast.
        assertEquals(3, platforms.getAdapter().getCount());
        assertEquals("QQ", platforms.getAdapter().getItem(1));
        shadowOf(share).clickOnItem(1);
        assertEquals("QQ分享成功", toast());
    }

    @Test
    public void scanOpensTheScannerWhichClosesWithBack() {
        // Called only so that main is set up with the "more" tab showing, which is where the scan
        // button is clicked.
        more();
        main.findViewById(R.id.blue_add_img).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(com.zbar.lib.ui.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        com.zbar.lib.ui.CaptureActivity scanner = Robolectric.buildActivity(com.zbar.lib.ui.CaptureActivity.class, scan).setup().get();
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
    }

    /**
     * Sends a broadcast carrying JPush's extras JSON and message, restricted to the app's package
     * so that only the app's own receivers get it. It then calls idleUntil before the caller
     * checks for started activities, toasts or notifications.
     */
    private static void push(String action, String extras, String message) {
        Intent intent = new Intent(action).setPackage("org.lordenor.weishangalliance")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void pushOpensArticlesMessagesAndShowsCustomMessages() {
        Context app = RuntimeEnvironment.getApplication();
        // Type "0" opens an article: DetailNewsActivity receives news_id "3" as its "id" extra.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"0\",\"news_id\":\"3\"}", null);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("id"));

        // Type "1" opens system messages, which needs a signed-in user. As a guest, the only
        // result is a toast and no activity starts; after logging in, the same push opens
        // SystemMessageActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"news_id\":\"\"}", null);
        assertEquals("您还未登录账号，不能查看信息", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestSupport.logIn("13800000000", "123456");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"news_id\":\"\"}", null);
        assertEquals(SystemMessageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // With MainActivity running, a custom message (type "2") is posted as one notification
        // whose ticker is the message text, and the open screen is left as it is.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"2\"}", "认证审核已完成");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("认证审核已完成", shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
        assertFalse(main.isFinishing());
    }
}
