/*
 * Parses JSON into a given class through one shared static Gson instance.
 */
package com.branotro.command.util;

import com.google.gson.Gson;

public final class GsonUtils {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (gson != null) {
            return gson.fromJson(json, classOfT);
        }
        return null;
    }
}
