/*
 * Entry screen that sends the user to the main screen when a saved auth token exists and to login
 * otherwise, then closes itself.
 */
package com.branotro.command.ui.activity;

import android.text.TextUtils;

import com.branotro.command.store.UserSession;
import com.branotro.command.util.SessionManager;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.activity.user.LoginActivity_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class LaunchActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    public void setupViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routing runs on each resume, not just on creation, and finish() drops this screen so it
        // does not stay behind the next one.
        routeByLoginState();
    }

    private void routeByLoginState() {
        // 分为登陆和不登陆两种情况
        String token = UserSession.getAuthToken();
        if (!TextUtils.isEmpty(token)) {
            // The token is handed to the session manager before the main screen starts, so its
            // requests carry it.
            SessionManager.getInstance().setAuthorization(token);
            MainActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).start();
        }
        finish();
    }
}
