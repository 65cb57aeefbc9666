/*
 * A permission hint dialog on the shared base dialog that supplies its own layout and asks to sit
 * at the top.
 */
package com.branotro.command.ui.dialog.permission;

import com.branotro.command.R;
import com.branotro.command.ui.activity.base.BaseDialogFragment;

public final class PermissionHintDialog extends BaseDialogFragment {

    public static PermissionHintDialog newInstance() {
        return new PermissionHintDialog();
    }

    @Override
    protected int getLayoutId() {
        // Top positioning is switched on as a side effect every time the layout id is requested.
        setTopPositioned(true);
        return R.layout.dialog_fragment_permission_hint;
    }

}
