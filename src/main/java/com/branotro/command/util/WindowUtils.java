/*
 * Static helpers that change an activity's status bar through its window and decor view flags, and
 * read the status bar height from the platform's dimension resource.
 */
package com.branotro.command.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowUtils {

    /**
     * 状态栏透明，内容延伸到状态栏下方
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // ORs the new flags into the current ones so flags set elsewhere stay; LAYOUT_FULLSCREEN
        // lays content out under the status bar, and LAYOUT_STABLE keeps the insets steady when
        // bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The transparent colour lets the content laid out under the bar show through.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 浅色状态栏(深色图标)，Android 6.0以上有效
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Also ORed in, so the flags set by setTransparentStatusBar stay in place.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * @return 状态栏高度(px)
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks the height up by name in the android package; an id of 0 means there is no such
        // resource, and 0 px is returned.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
