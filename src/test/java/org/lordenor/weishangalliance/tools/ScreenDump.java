/*
 * Launches one activity under Robolectric on a 360x640dp xhdpi screen, prints its view tree and
 * saves a PNG of its window. The activity is named by the start.activity system property, or else
 * it is the manifest's launcher activity. The PNG path comes from start.png, with
 * target/screen.png as the default. Native graphics mode is what lets root.draw render real pixels
 * into the bitmap.
 */
package org.lordenor.weishangalliance.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a surefire test (name doesn't end in Test): run via Start.main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenDump {
    @Test public void show() throws Exception {
        String name = System.getProperty("start.activity");
        // launch stays null when a name is given, so buildActivity then uses its default intent.
        // Only the launcher path builds an explicit MAIN/LAUNCHER intent aimed at the resolved
        // class.
        Intent launch = null;
        if (name == null) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent q = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(q, 0);
            if (ri == null) throw new IllegalStateException("no launcher activity in manifest");
            name = ri.activityInfo.name;
            launch = q.setClassName(pkg, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        // Idling the main looper runs posted work such as layout before the decor view's size is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + " title=" + a.getTitle() + " size=" + root.getWidth() + "x" + root.getHeight());
        dump(root, "");
        String png = System.getProperty("start.png", "target/screen.png");
        // createBitmap throws when the root has zero width or height, so the view must already be
        // laid out at this point.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + png);
    }

    /**
     * Prints one line per visible view, with children indented two spaces deeper. Each line gives
     * the class name, then the resource entry name (or the raw id when the name can't be
     * resolved), then the quoted text for TextViews, then [left,top widthxheight] relative to the
     * parent. A view that isn't VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(ind).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) { sb.append(" #").append(v.getId()); }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
