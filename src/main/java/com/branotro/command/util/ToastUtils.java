package com.branotro.command.util;

import android.text.TextUtils;

import com.branotro.command.app.KpApplication;
import com.branotro.command.ui.view.ToastView;

public class ToastUtils {

    private static ToastView toast = ToastView.getInstance();

    public static void cancelToast() {
        toast.hideToast();
    }

    /**
     * Unlike showShort, the message is not checked for emptiness.
     */
    public static void showResId(int resId) {
        KpApplication application = KpApplication.getInstance();
        String msg = application.getString(resId);
        toast.showToast(msg, 3000);
    }

    /**
     * Null or empty messages are ignored. This shows as a short toast, while showLong shows a long
     * one.
     */
    public static void showShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast.showToast(msg, 3000);
        }
    }

    public static void showLong(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast.showToast(msg, 5000);
        }
    }
}
