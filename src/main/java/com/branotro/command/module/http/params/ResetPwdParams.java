/*
 * Request body for a password reset holding account, mobile, new password, confirming password and
 * SMS code, all passed to the one constructor in that order and never changed afterwards.
 */
package com.branotro.command.module.http.params;

/**
 * 重置密码参数：账号、手机号、新密码、确认密码(均已RSA加密)、短信验证码
 */
public class ResetPwdParams extends BaseParams {
    private String account;
    private String mobile;
    private String password;
    private String authenticationPassword;
    private String verificationCode;

    public ResetPwdParams(String account, String mobile, String password,
                          String authenticationPassword, String verificationCode) {
        this.account = account;
        this.mobile = mobile;
        this.password = password;
        this.authenticationPassword = authenticationPassword;
        this.verificationCode = verificationCode;
    }
}
