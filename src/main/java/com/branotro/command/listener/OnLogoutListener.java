/*
 * Defines the callback fired on logout, passing a LogoutType that tells listeners which of three
 * kinds of logout happened.
 */
package com.branotro.command.listener;

public interface OnLogoutListener extends AppListener {
    /**
     * 注销
     */
    void onLogout(LogoutType logoutType);

    public enum LogoutType {
        /**
         * 主动注销
         */
        USER_DRIVING,
        /**
         * 被挤下线
         */
        CRUSH_OFFLINE,
        /**
         * 过期注销
         */
        TOKEN_OUTDATE

    }
}
