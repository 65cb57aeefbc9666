/*
 * Entry points for account requests: login, password-key fetch, verification code, password reset
 * and change, plus logout. Each builds the matching params object, posts it to a path under
 * UrlUtils.API_HOST through the shared HttpManager, and hands the callback on, so results arrive
 * only through that callback. Any exception thrown while building or sending is printed and
 * swallowed, so callers never see a thrown error.
 */
package com.branotro.command.ui.model;

import android.text.TextUtils;

import com.branotro.command.manager.HttpManager;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.BaseParams;
import com.branotro.command.module.http.params.ChangePwdParams;
import com.branotro.command.module.http.params.LoginParams;
import com.branotro.command.module.http.params.ResetPwdParams;
import com.branotro.command.module.http.params.VerifyCodeParams;
import com.branotro.command.util.UrlUtils;

public final class UserModel {
    /**
     * 发送重置密码的验证码
     *
     * @param account 登录账号
     * @param mobile  接收验证码的手机号
     */
    public static <T> void getVerificationCode(String account, String mobile,
                                               String verify, OnHttpCallback<T> callback) {
        try {
            // Account and mobile go through the constructor while verify is set afterwards, so a
            // null verify is passed along unchanged.
            VerifyCodeParams codeParams = new VerifyCodeParams(account, mobile);
            codeParams.setVerify(verify);
            HttpManager.getInstance().requestPost
                    (UrlUtils.API_HOST + "command/user/password/reset/verify/code/send",
                            codeParams, "https://api.example/command/user/password/reset/verify/code/send", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取密码公钥
     *
     * @param account 登录账号，为空时不带账号参数
     * @param mobile  手机号
     */
    public static <T> void getPasswordKey(String account, String mobile,
                                          OnHttpCallback<T> callback) {
        try {
            // Starts from empty params; only a non-empty account switches to VerifyCodeParams, so
            // when account is null or empty the mobile is dropped too.
            BaseParams params = new BaseParams();
            if (!TextUtils.isEmpty(account)) {
                params = new VerifyCodeParams(account, mobile);
            }
            HttpManager.getInstance().requestPost(
                    UrlUtils.API_HOST + "command/user/password/public/key/get", params,
                    "https://api.example/command/user/password/public/key/get", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置密码(忘记密码)
     */
    public static <T> void resetPassword(String account, String mobile, String password,
                                         String authenticationPassword, String verificationCode,
                                         OnHttpCallback<T> callback) {
        try {
            // Bundles all five values into one ResetPwdParams in constructor order.
            ResetPwdParams params = new ResetPwdParams(account, mobile, password,
                    authenticationPassword, verificationCode);
            HttpManager.getInstance().requestPost(UrlUtils.API_HOST + "command/user/password/reset",
                    params, "https://api.example/command/user/password/reset", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新密码(修改密码)
     */
    public static <T> void changePassword(String oldPwd, String newPwd, String authenticationPassword,
                                          OnHttpCallback<T> callback) {
        try {
            // Sends no account; only the old and new passwords and authenticationPassword go into
            // the params.
            ChangePwdParams params = new ChangePwdParams(oldPwd, newPwd, authenticationPassword);
            HttpManager.getInstance().requestPost
                    (UrlUtils.API_HOST + "command/user/password/update", params,
                            "https://api.example/command/user/password/update", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public static <T> void login(String account, String password,
                                 OnHttpCallback<T> callback) {
        try {
            LoginParams params = new LoginParams(account, password);
            HttpManager.getInstance().requestPost(
                    UrlUtils.API_HOST + "command/user/login", params, "login", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods this one is not static, so it needs a UserModel instance, and its
     * path sits under user/ rather than command/user/.
     */
    public <T> void logOut(OnHttpCallback<T> callback) {
        try {
            BaseParams params = new BaseParams();
            HttpManager.getInstance().requestPost(
                    UrlUtils.API_HOST + "user/logOut", params,
                    "https://api.example/user/logOut", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
