package com.branotro.command;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: starts the backend stand-in (stubs/backend) once per JVM and points the app at it
 * through the system property "kp.backend", read by util.UrlUtils. Call {@link #start()} before the
 * app first touches UrlUtils, e.g. in {@code @BeforeClass}.
 */
public final class Backend {

    private Backend() {
    }

    /**
     * Starts the stand-in on a free port of 127.0.0.1 unless this JVM already runs one, and returns
     * its base URL. The port is kept in a system property, so Robolectric's sandbox class loaders
     * all share the one server.
     */
    public static String start() {
        // Every class loader sees the same System.getProperties(), so locking it stops two tests
        // from each starting a server.
        synchronized (System.getProperties()) {
            String port = System.getProperty("kp.backend.port");
            if (port == null) {
                try {
                    // 0 is passed in, so the port is read back from the server.
                    port = String.valueOf(new BackendServer(0).getPort());
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
                System.setProperty("kp.backend.port", port);
            }
            String url = "http://127.0.0.1:" + port + "/";
            // Set on every call, even when the server was already running, so the app points at it
            // whatever an earlier test set.
            System.setProperty("kp.backend", url);
            return url;
        }
    }

    /** The last SMS code the stand-in sent to this mobile, or null. */
    public static String smsCode(String mobile) {
        return System.getProperty("kp.backend.sms." + mobile);
    }

    /** The last picture code the stand-in drew for this mobile, or null. */
    public static String pictureCode(String mobile) {
        return System.getProperty("kp.backend.picture." + mobile);
    }

    /** Idles the main looper until cond holds; fails after about 10 s. */
    public static void await(BooleanSupplier cond) {
        // The deadline is wall-clock time. idle() only runs what is already due and does not move
        // the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The pause gives the server threads time to answer between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
