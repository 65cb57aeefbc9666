/*
 * Tracks which tagged dialogs are currently open so that subclasses can refuse duplicates.
 * showDialog adds a tag and installs a dismiss listener that removes it again. isDialogCanShow
 * allows a show only when the activity is non-null and not finishing and the tag is absent from
 * the list.
 */
package com.branotro.command.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogControl {

    /**
     * Holds one entry per open tagged dialog. An entry stays until its dialog is dismissed, so a
     * dialog that is never dismissed keeps its tag blocked.
     */
    protected List<String> showingDialogTags = new ArrayList<>();

    public boolean isDialogCanShow(Activity activity, String dialogTag) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (showingDialogTags != null && !showingDialogTags.contains(dialogTag)) {
            return true;
        }
        return false;
    }

    public boolean isDialogShowing(String dialogTag) {
        if (showingDialogTags != null && showingDialogTags.contains(dialogTag)) {
            return true;
        }
        return false;
    }

    /**
     * The tag is recorded before show(). Setting this listener replaces any dismiss listener the
     * dialog already had.
     */
    public void showDialog(Dialog dialog, String dialogTag) {
        showingDialogTags.add(dialogTag);
        dialog.setOnDismissListener(new OnDialogDismiss(dialogTag));
        dialog.show();
    }

    /**
     * 对话框消失删除TAG
     */
    public class OnDialogDismiss implements DialogInterface.OnDismissListener {
        private String tag;

        public OnDialogDismiss(String tag) {
            this.tag = tag;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // remove(Object) drops only the first matching entry. Because of this, a duplicate tag
            // would survive one dismissal.
            if (showingDialogTags != null && !TextUtils.isEmpty(tag)) {
                showingDialogTags.remove(tag);
            }
        }
    }
}
