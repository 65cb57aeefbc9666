/*
 * Request body whose account and mobile come from the constructor; verify stays null until
 * setVerify is called, so a request built without it carries no picture code.
 */
package com.branotro.command.module.http.params;

/**
 * 发送验证码/获取密码公钥参数：账号、手机号、图形验证码(仅发送验证码时设置)
 */
public class VerifyCodeParams extends BaseParams {
    private String account;
    private String mobile;
    private String verify;

    public VerifyCodeParams(String account, String mobile) {
        this.account = account;
        this.mobile = mobile;
    }

    /**
     * @param verify 图形验证码
     */
    public void setVerify(String verify) {
        this.verify = verify;
    }
}
