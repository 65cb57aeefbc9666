/*
 * Tells whether ConnectivityManager reports a connected active network, and opens the system
 * wireless settings.
 */
package com.branotro.command.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public final class NetworkUtils {

    /**
     * @return 当前是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开系统的网络设置页面
     */
    public static void openNetworkSettings(Activity activity) {
        // If no app on the device handles this action, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
