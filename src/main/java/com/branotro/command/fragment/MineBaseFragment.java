/*
 * Shows the session user's nickname in nickNameView when user info exists, leaving the text
 * unchanged otherwise, and opens the settings screen from host.
 */
package com.branotro.command.fragment;

import android.widget.TextView;

import com.branotro.command.store.UserSession;
import com.branotro.command.ui.activity.base.VisibleAwareFragment;
import com.branotro.command.ui.activity.user.SettingActivity_;

public class MineBaseFragment extends VisibleAwareFragment {
    TextView nickNameView;

    void showNickName() {
        if (UserSession.getUserInfo() != null) {
            nickNameView.setText(UserSession.getUserInfo().getNickName());
        }
    }

    void openSettings() {
        SettingActivity_.intent(host).start();
    }
}
