package org.lordenor.weishangalliance.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): runs ScreenDump (a Robolectric "test") through JUnitCore. */
public class Start {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.activity", args[0]);
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(ScreenDump.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.err.println("start: " + (r.wasSuccessful() ? "ok" : "FAILED") + " in " + (System.nanoTime() - t0) / 1000000 + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
