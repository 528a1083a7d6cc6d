package org.lordenor.weishangalliance.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Plain main(): starts the stand-in server when none answers on weishang.port, then runs
 * ScreenDump (a Robolectric "test") through JUnitCore.
 */
public class Start {
    public static void main(String[] args) throws java.io.IOException {
        if (args.length > 0) System.setProperty("start.activity", args[0]);
        int port = Integer.getInteger("weishang.port", 8089);
        // A successful connect means something already listens there, so the probe is only closed.
        // A refused connect starts backend.StandInServer on that port.
        try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
            System.err.println("start: stand-in server already running on " + port);
        } catch (java.io.IOException none) {
            new backend.StandInServer(port).start();
        }
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(ScreenDump.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.err.println("start: " + (r.wasSuccessful() ? "ok" : "FAILED") + " in " + (System.nanoTime() - t0) / 1000000 + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
