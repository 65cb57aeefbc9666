/*
 * Defines the callback fired on login, passing the user info and a LoginType that tells how the
 * login came about.
 */
package com.branotro.command.listener;

import com.branotro.command.ui.bean.UserInfo;

public interface OnLoginListener extends AppListener {
    /**
     * 登录
     */
    void onLogin(UserInfo userInfo, LoginType loginType);

    public enum LoginType {
        /**
         * 从Flash页进入
         */
        LOAD_ACTIVE,
        /**
         * 正常登录
         */
        LOGIN_ACTIVE,
        /**
         * 重新登录
         */
        LOGIN_RETRY_ACTIVE
    }
}
