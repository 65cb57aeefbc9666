/*
 * A dialog fragment on the shared base dialog that only supplies its layout;
 * DialogUtils.showPrivacy wires up its buttons and web view.
 */
package com.branotro.command.ui.dialog.permission;

import com.branotro.command.R;
import com.branotro.command.ui.activity.base.BaseDialogFragment;

public final class PrivacyWebDialog extends BaseDialogFragment {

    public static PrivacyWebDialog newInstance() {
        return new PrivacyWebDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_web;
    }

}
