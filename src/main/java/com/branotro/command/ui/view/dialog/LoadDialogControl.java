/*
 * A singleton holding at most one LoadingDialog, which it reuses, replaces or discards depending
 * on which activity asks for it. When the owning activity asks again, only the text is updated. In
 * any other case the old dialog is dismissed and a new one is created for the caller.
 * dismissDialog cancels the dialog and forgets it. The inherited tag list is not used here.
 */
package com.branotro.command.ui.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.branotro.command.util.LogUtil;
import com.branotro.command.ui.view.dialog.widget.LoadingDialog;

public class LoadDialogControl extends BaseDialogControl {

    private static LoadDialogControl control;
    /**
     * The single loading dialog. Its owning activity is read back through getInnerContext.
     */
    private LoadingDialog dialog;

    private LoadDialogControl() {
    }

    public static LoadDialogControl getInstance() {
        if (control == null) {
            synchronized (LoadDialogControl.class) {
                if (control == null) {
                    control = new LoadDialogControl();
                }
            }
        }
        return control;
    }

    /**
     * The activity must not be null, because it is used to resolve contentResId before anything
     * else runs.
     */
    public void showLoadDialog(Activity activity, int contentResId) {
        showLoadDialog(activity, activity.getString(contentResId));
    }

    public void showLoadDialog(Activity activity, String content) {
        showLoadDialog(activity, content, false);
    }

    /**
     * cancelable is passed to setCancelable; true lets the back key close the dialog.
     */
    public void showLoadDialog(Activity activity, String content, boolean cancelable) {//是否可取消
        // Null or empty content returns without showing or changing anything.
        if (TextUtils.isEmpty(content)) return;
        if (dialog != null) {
            // There are three cases. If the same owner asks again, the dialog is kept with the new
            // text. If a different owner is still running, the dialog goes through dismissDialog.
            // If there is no owner or the owner is finishing, dismiss is attempted, any error is
            // ignored and the reference is dropped.
            Activity ownerActivity = (Activity) dialog.getInnerContext();
            if (ownerActivity != null && activity == ownerActivity) {
                dialog.contentText(content);
                LogUtil.log(this, "activity not be equals!");
            } else if (ownerActivity != null && !ownerActivity.isFinishing()) {
                dismissDialog();
            } else {
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
                dialog = null;
            }
        }
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
            dialog.contentText(content);
        }
        // Applied on every call, so a reused dialog takes the latest cancelable value.
        dialog.setCancelable(cancelable);
        // show() is skipped when the dialog is already visible or the requesting activity is
        // finishing.
        if (!dialog.isShowing() && !activity.isFinishing()) dialog.show();
    }

    public void dismissDialog() {
        // A dialog that is not showing is dropped too, so a later call makes a new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }

    @Override
    public String toString() {
        return "LoadDialogControl";
    }
}
