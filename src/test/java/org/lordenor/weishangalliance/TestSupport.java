package org.lordenor.weishangalliance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** The stand-in server in this JVM (one per JVM), the SMS codes it logs, and waiting for answers. */
public final class TestSupport {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final List<Object> EVENTS = new ArrayList<>();
    private static int unique = (int) (System.nanoTime() % 1000);

    static {
        Logger.getLogger("StandInServer").addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                String[] w = r.getMessage().split(" ");
                if (w.length == 4 && w[0].equals("SMS")) CODES.put(w[1], w[3]);
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        if (System.getProperty("weishang.api") == null) {
            try {
                backend.StandInServer server = new backend.StandInServer(0).start();
                System.getProperties().put("weishang.server", server);
                System.setProperty("weishang.api", server.getBaseUrl());
                System.setProperty("weishang.img", server.getBaseUrl() + "cert/");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private TestSupport() { }

    /** Clears what earlier tests left in the process-wide EventBus and starts recording events. */
    public static void reset() {
        settle();   // answers still on their way to earlier tests
        try {   // a new default bus: no subscriber or sticky event of an earlier test is left
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EventBus.getDefault().register(RECORDER);
        synchronized (EVENTS) { EVENTS.clear(); }
    }

    private static final Recorder RECORDER = new Recorder();

    /** Records every event that reaches the main thread. */
    public static class Recorder {
        public void onEventMainThread(Object event) {
            synchronized (EVENTS) { EVENTS.add(event); }
        }
    }

    public static String base() {
        return System.getProperty("weishang.api");
    }

    /** A mobile number that no earlier test used. */
    public static String newMobile() {
        return "137" + String.format("%08d", (System.currentTimeMillis() % 100000) * 1000 + (unique++ % 1000));
    }

    /** The code that the server last sent for key ("register:M", "retrieve:M", "mobile:M"). */
    public static String code(String key) {
        return CODES.get(key);
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next event of this type that reaches a main-thread subscriber. */
    public static <T> T await(Class<T> type) {
        Object[] found = new Object[1];
        idleUntil(() -> {
            synchronized (EVENTS) {
                for (Object e : EVENTS) {
                    if (type.isInstance(e)) { found[0] = e; EVENTS.remove(e); return true; }
                }
                return false;
            }
        });
        return type.cast(found[0]);
    }

    /** How many events of this type reached the main thread, once answers on their way are in, and were not awaited. */
    public static int unawaited(Class<?> type) {
        settle();
        synchronized (EVENTS) { return (int) EVENTS.stream().filter(type::isInstance).count(); }
    }

    /** Idles the main looper for 300 ms, so answers on their way arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Asks the server directly (form POST), to check what it holds. */
    public static JsonObject call(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) { out.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the step while the server answers nothing (it routes under its own lock), as a slower
     * network would: for screens whose first answer must come after their layout.
     */
    public static void whileServerWaits(Runnable step) {
        synchronized (System.getProperties().get("weishang.server")) {
            step.run();
        }
    }

    /** A finger's tap on the middle of the view, sent through its window. */
    public static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();   // laid out
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view.getRootView(), at[0] + view.getWidth() / 2f, centerY(view), 0, 0);
    }

    /** The middle of the view in its window, from the top. */
    public static float centerY(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight() / 2f;
    }

    /** A finger put on (x, y) of the window, moved by (dx, dy) in ten steps, then lifted. */
    public static void drag(android.view.View window, float x, float y, float dx, float dy) {
        drag(window, x, y, dx, dy, 10);
    }

    /** A finger put on (x, y) of the window, moved by (dx, dy) in the given steps, then lifted. */
    public static void drag(android.view.View window, float x, float y, float dx, float dy, int steps) {
        long down = android.os.SystemClock.uptimeMillis();
        touch(window, down, 0, android.view.MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps && (dx != 0 || dy != 0); i++) {
            touch(window, down, i * 16, android.view.MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        touch(window, down, (steps + 1) * 16, android.view.MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // the tap's delayed click, a fling
    }

    /** The list's data rows: its adapter's count without the headers and footers. */
    public static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list up until its last row (the footer) is in view. */
    public static void scrollToEnd(android.widget.ListView list) {
        while (list.getLastVisiblePosition() < list.getCount() - 1) drag(list.getRootView(), 100, 400, 0, -300);
    }

    /**
     * Taps a screen's add tile, picks the album's first two pictures (see album) and hands the
     * picker's result back to the screen.
     */
    public static void pickTwoPictures(android.app.Activity screen, android.view.View addTile) {
        tap(addTile);
        android.content.Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        org.lordenor.weishangalliance.ui.PhotoGridViewActivity grid = org.robolectric.Robolectric
                .buildActivity(org.lordenor.weishangalliance.ui.PhotoGridViewActivity.class, pick).setup().get();
        android.widget.GridView cells = grid.findViewById(org.lordenor.weishangalliance.R.id.gridview);
        idleUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() > 2);
        cells.getAdapter().getView(1, null, cells).findViewById(org.lordenor.weishangalliance.R.id.cb_select).performClick();
        cells.getAdapter().getView(2, null, cells).findViewById(org.lordenor.weishangalliance.R.id.cb_select).performClick();
        grid.findViewById(org.lordenor.weishangalliance.R.id.btn_send).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(grid).getResultCode(), null);
    }

    private static void touch(android.view.View window, long down, long after, int action, float x, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + after, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The text of the latest toast. */
    public static String toast() {
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through WSHttpIml as the app does, so the sticky user and the token are set. */
    public static org.lordenor.weishangalliance.bean.UserEvent logIn(String mobile, String password) {
        org.lordenor.weishangalliance.http.WSHttpIml.getInstance().login(mobile, password, "0", "0", "jp");
        return await(org.lordenor.weishangalliance.bean.UserEvent.class);
    }

    /** Puts real picture files in the device's media store, as the camera's album ("Camera"). */
    public static void album(java.io.File... pictures) {
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            photo(pictures[i]);
            rows.add(new Object[] {"p" + i, pictures[i].getAbsolutePath(), "Camera", pictures[i].length()});
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn(rows));
    }

    /** The device's media store, answering image queries with the given rows. */
    private static class MediaStoreStandIn extends android.content.ContentProvider {
        private final List<Object[]> rows;

        MediaStoreStandIn(List<Object[]> rows) { this.rows = rows; }

        @Override public boolean onCreate() { return true; }

        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                                       String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[] {"_id", "_data", "bucket_display_name", "_size"});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(android.net.Uri uri) { return "image/png"; }

        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }

        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A real 200x200 picture file, as a camera leaves one. */
    public static java.io.File photo(java.io.File file) {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Registers a new account on the server and returns its login token. */
    public static String newAccount(String mobile, String password) {
        call("user/register_send_code", "M", mobile);
        call("User_2_0/register", "M", mobile, "V", code("register:" + mobile), "P", password);
        return call("user_2_0/login", "M", mobile, "P", password).get("token").getAsString();
    }
}
