package com.branotro.command.util;

import android.text.TextUtils;

public class UrlUtils {

    /** Backend hosts; the JVM system property "kp.backend" (a base URL ending in "/") replaces both. */
    public static final String API_HOST = System.getProperty("kp.backend", "https://api.example/");
    public static final String VENDOR_HOST = System.getProperty("kp.backend", "https://cmd.vendor.example/");

    /**
     * Null and empty parts are skipped and no separators are added, so concat("a/", null, "b")
     * gives "a/b".
     */
    public static String concat(String... urls) {
        StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                sb.append(url);
            }
        }

        return sb.toString();
    }
}
