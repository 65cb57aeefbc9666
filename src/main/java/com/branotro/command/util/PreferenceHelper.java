/*
 * A lazily created singleton over Tray's AppPreferences for the application, storing booleans,
 * strings and Gson-serialized objects. Objects go through putObject and getObject as JSON strings.
 * A null object is stored as an empty string, which getObject reads back as null, as it does for a
 * missing key or unparsable JSON.
 */
package com.branotro.command.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.branotro.command.app.KpApplication;

import net.grandcentrix.tray.AppPreferences;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private AppPreferences prefs;

    private PreferenceHelper() {
        prefs = new AppPreferences(KpApplication.getInstance());
    }

    /**
     * It is synchronized so that two threads racing on first use cannot each build their own
     * instance.
     */
    public synchronized static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }

        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public <T> T getObject(String key, Class<T> tClass) {
        Gson gson = new Gson();
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return gson.fromJson(value, tClass);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.put(key, value);
    }

    public void putString(String key, String value) {
        prefs.put(key, value);
    }

    public void putObject(String key, Object object) {
        Gson gson = new Gson();

        if (null != object) {
            String value = gson.toJson(object);
            putString(key, value);
        } else {
            putString(key, "");
        }
    }
}
