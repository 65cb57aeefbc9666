/*
 * Shows and dismisses the permission hint and privacy agreement dialogs from any FragmentActivity.
 * The hint dialog is kept in a static field so a later dismissHint can close the most recently
 * shown one. The privacy dialog is local and reports the user's choice through PrivacyListener. In
 * both, view content (the hint text and the web page) is filled in from the dialog's finish
 * listener by looking up views in getView, and is skipped when that view is still null.
 */
package com.branotro.command.util;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branotro.command.R;
import com.branotro.command.ui.dialog.permission.PermissionHintDialog;
import com.branotro.command.ui.dialog.permission.PrivacyWebDialog;
import com.branotro.command.ui.view.KpWebView;

public final class DialogUtils {
    private static PermissionHintDialog hintDialog;

    public static void dismissHint() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    public static void showHint(FragmentActivity activity, String hint) {
        // Each call replaces the stored dialog without dismissing the previous one, so dismissHint
        // only reaches the newest.
        hintDialog = PermissionHintDialog.newInstance();
        hintDialog.setWidth(600);
        hintDialog.setCancelable(true);
        hintDialog.setOnFinishListener(() -> {
            View dialogRootView = hintDialog.getView();
            if (dialogRootView != null) {
                ((TextView) dialogRootView.findViewById(R.id.tv_hint)).setText(hint);
            }
        });
        hintDialog.showDialog(activity);
    }

    public static void showPrivacy(FragmentActivity activity, PrivacyListener listener) {
        PrivacyWebDialog privacyWebDialog = PrivacyWebDialog.newInstance();
        privacyWebDialog.setCancelable(true);
        // Cancel notifies the listener before the dialog is dismissed. Agree dismisses it first
        // and notifies afterwards.
        privacyWebDialog.setClickListener(R.id.tv_cancel, (view) -> {
            if (listener != null) {
                listener.onCancel();
            }
            privacyWebDialog.dismiss();
        });
        privacyWebDialog.setClickListener(R.id.tv_sure, (view -> {
            privacyWebDialog.dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        }));

        privacyWebDialog.setOnFinishListener(() -> {
            View dialogRootView = privacyWebDialog.getView();
            if (dialogRootView != null) {
                KpWebView privacyWebView = dialogRootView.findViewById(R.id.web_privacy);
                privacyWebView.showWebView(activity, "https://m.service.example/agreement/privacy.html", null);
                privacyWebView.getSettings().setSupportZoom(true);
            }
        });

        privacyWebDialog.showDialog(activity);
    }

    /**
     * Either callback fires from the button handlers in showPrivacy; a null listener just skips
     * them.
     */
    public interface PrivacyListener {
        void onCancel();

        void onAgree();
    }
}
