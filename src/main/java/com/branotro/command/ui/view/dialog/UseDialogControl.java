/*
 * A singleton that shows the app-update prompt, a NormalAppDialog with update and cancel texts.
 * The inherited tag list blocks a second update dialog until the first one is dismissed.
 */
package com.branotro.command.ui.view.dialog;

import android.app.Activity;

import com.branotro.command.R;
import com.branotro.command.ui.view.dialog.widget.custom.NormalAppDialog;

public class UseDialogControl extends BaseDialogControl {

    private static final String TAG_UPDATE_APP = "update_app";
    private static UseDialogControl control;

    private UseDialogControl() {
    }

    /**
     * Uses the same double-checked lazy creation as the other dialog controls.
     */
    public static UseDialogControl getInstance() {
        if (control == null) {
            synchronized (UseDialogControl.class) {
                if (control == null) {
                    control = new UseDialogControl();
                }
            }
        }
        return control;
    }

    /**
     * btnClick goes into the second listener slot and the first slot gets null. Both cancelable
     * and cancel-on-outside-touch are turned off.
     */
    public void showAppUpdateDialog(Activity activity, String content, boolean singleButton, NormalAppDialog.OnAppBtnClickL btnClick) {
        if (isDialogCanShow(activity, TAG_UPDATE_APP)) {
            NormalAppDialog dialog = new NormalAppDialog(activity);
            dialog.setTitleText(activity.getString(R.string.version_update))
                    .setContentText(content)
                    .setCancelText(activity.getString(R.string.cancel))
                    .setPositiveText(activity.getString(R.string.update))
                    .setCanceledOnTouchOutside(false);
            // singleButton reduces the dialog to one button.
            if (singleButton) dialog.setBtnCount(1);
            dialog.setIsCancelable(false);
            dialog.setOnBtnClickL(null, btnClick);
            showDialog(dialog, TAG_UPDATE_APP);
        }
    }
}
