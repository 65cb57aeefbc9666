// Stand-in for Tray's net.grandcentrix.tray.AppPreferences (served by no registry): the app-wide
// key/value store, kept here in one SharedPreferences file.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // Real Tray stores values through a ContentProvider-backed database; this stub uses
        // SharedPreferences.
        prefs = context.getApplicationContext().getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean put(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }
}
