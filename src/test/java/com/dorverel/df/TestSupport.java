package com.dorverel.df;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start: the backend stand-in, reached through the JVM's proxy
 * settings, and waiting for the app's calls (they run on RxJava's io threads and answer on the
 * main looper).
 */
public class TestSupport {

    /**
     * Static, so every test class in the same JVM shares one server.
     */
    private static BackendServer backend;

    /** The backend stand-in, started once per JVM; the app reaches it through the proxy settings. */
    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            // Port 0 is passed; the port in use is read back from port() below.
            backend = BackendServer.start(0);
        }
        // Set on every call, not just the first, so each caller gets the proxy settings again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever the io threads have posted to the main looper before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The pause gives background threads time to post their results before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
