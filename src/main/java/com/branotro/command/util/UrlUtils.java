package com.branotro.command.util;

import android.text.TextUtils;

public class UrlUtils {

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
