/*
 * A global click throttle shared by all callers through one static timestamp.
 */
package com.branotro.command.util;

public class ClickUtils {
    private static long lastTimeMillis;

    public static boolean isIntervalElapsed(int intervalMillis) {
        long nowTimeMillis = System.currentTimeMillis();
        boolean elapsed = (nowTimeMillis - lastTimeMillis) >= intervalMillis;
        // This is updated even when the result is false, so taps every 400 ms against a 500 ms
        // interval never pass.
        lastTimeMillis = nowTimeMillis;
        return elapsed;
    }

}
