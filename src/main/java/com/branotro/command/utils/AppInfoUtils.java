/*
 * Reads this app's own PackageInfo for its version name and code, and hands an APK file to the
 * system installer through a content URI.
 */
package com.branotro.command.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.branotro.command.ui.permission.ImageFileProvider;

import java.io.File;

public final class AppInfoUtils {

    /**
     * Flag 0 asks for basic package data only; on NameNotFoundException the trace is printed and
     * null returned, which both getters turn into defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string when the package info could not be read.
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is deprecated from API 28, which the suppression covers; 0 when the info
        // could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 通过ImageFileProvider把apk交给系统安装器
     */
    public static void installApk(Activity activity, File file) {
        // Passes the file through the provider under a fixed authority string to get the content
        // URI for the installer.
        Uri uri = ImageFileProvider.getUriForFile(activity, "com.branotro.command.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it in a task of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
