package com.branotro.command.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {
    private static int maxLength = 1000;

    public static void info(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    /**
     * tag must be non-null, since toString is called on it.
     */
    public static void debugObject(Object tag, String msg) {
        verbose(tag.toString(), msg);
    }

    public static void verbose(String tag, String msg) {
    }

    /**
     * Prints the object and the exception's stack trace to standard error.
     *
     * @param arg Object to print
     * @param e   The exception whose stack trace is printed
     */
    public static void printException(Object arg, Exception e) {
        // arg must be non-null. Output goes to standard error, not to android.util.Log.
        System.err.println(arg.toString());
        System.err.println(stackTraceToString(e));
    }

    public static void logException(Object arg, Exception e) {
        printException(arg, e);
    }

    public static void log(Object tag, String msg) {
        logChunkedObject(tag, msg);
    }

    public static void logChunkedObject(Object tag, String msg) {
        logChunked(tag.toString(), msg);
    }

    /**
     * While more than maxLength (1000) characters remain, a 1000-character piece is logged per
     * pass.
     */
    public static void logChunked(String tag, String msg) {
        String content = msg;
        if (content.length() > maxLength) {
            while (content.length() > maxLength) {
                String chunk = content.substring(0, maxLength);
                content = content.substring(maxLength);
                Log.i(tag, chunk);
            }
            Log.i(tag, content);
        } else {
            Log.i(tag, content);
        }
    }

    /**
     * Captures the full stack trace, including causes, as one string.
     */
    private static String stackTraceToString(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        return writer.toString();
    }
}
