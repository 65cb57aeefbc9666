/*
 * Request body for a password change, with the old, new and confirming passwords set once by the
 * constructor and no accessors, so serialization reads them.
 */
package com.branotro.command.module.http.params;

/**
 * 修改密码参数：旧密码、新密码、确认密码(均已RSA加密)
 */
public class ChangePwdParams extends BaseParams {
    private String oldPassword;
    private String newPassword;
    private String authenticationPassword;

    public ChangePwdParams(String oldPassword, String newPassword, String authenticationPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.authenticationPassword = authenticationPassword;
    }
}
