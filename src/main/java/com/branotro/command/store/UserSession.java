/*
 * Reads and writes the user session through a shared PreferenceHelper: the user and business
 * objects, access and refresh tokens, a logged-in flag, the last account name and the
 * privacy-agreement flag. Each getter and setter pair maps to one storage key, and every method is
 * static, so callers share a single store.
 */
package com.branotro.command.store;

import com.branotro.command.constant.ExtraKeys;
import com.branotro.command.constant.StorageKeys;
import com.branotro.command.util.PreferenceHelper;
import com.branotro.command.ui.bean.BusinessBean;
import com.branotro.command.ui.bean.UserInfo;

public class UserSession {
    /**
     * Fetched once when the class is initialised, so PreferenceHelper must be ready before any
     * method here is first called.
     */
    private static PreferenceHelper store;

    static {
        store = PreferenceHelper.getInstance();
    }

    /**
     * Only the user, business and auth token are reset; the refresh token, logged-in flag, saved
     * account and agreement flag keep their values.
     */
    public static void clearSession() {
        setUserInfo(null);
        setBusiness(null);
        setAuthToken("");
    }

    public static BusinessBean getBusiness() {
        return store.getObject(ExtraKeys.BUSINESS_OBJ_KEY, BusinessBean.class);
    }

    public static String getAuthToken() {
        return store.getString(StorageKeys.AUTH_TOKEN);
    }

    public static String getRefreshToken() {
        return store.getString(StorageKeys.REFRESH_TOKEN);
    }

    public static UserInfo getUserInfo() {
        return store.getObject(ExtraKeys.USER_OBJ_KEY, UserInfo.class);
    }

    public static boolean isLoggedIn() {
        // Returns false when the flag has never been written.
        return store.getBoolean(ExtraKeys.WEB_TYPE, false);
    }

    public static void setBusiness(BusinessBean business) {
        store.putObject(ExtraKeys.BUSINESS_OBJ_KEY, business);
    }

    public static void setLoggedIn(boolean isLoggedIn) {
        store.putBoolean(ExtraKeys.WEB_TYPE, isLoggedIn);
    }

    public static void setAuthToken(String token) {
        store.putString(StorageKeys.AUTH_TOKEN, token);
    }

    public static void setRefreshToken(String refreshToken) {
        store.putString(StorageKeys.REFRESH_TOKEN, refreshToken);
    }

    public static void setUserInfo(UserInfo user) {
        store.putObject(ExtraKeys.USER_OBJ_KEY, user);
    }

    public static String getSavedAccount() {
        return store.getString(StorageKeys.USER_NAME_KEY);
    }

    public static void saveAccount(String account) {
        store.putString(StorageKeys.USER_NAME_KEY, account);
    }

    /**
     * Whether the user has agreed to the privacy policy; reads false when never set.
     */
    public static boolean isAgreed() {
        return store.getBoolean(StorageKeys.AGREED_KEY, false);
    }

    public static void setAgreed(boolean agreed) {
        store.putBoolean(StorageKeys.AGREED_KEY, agreed);
    }
}
