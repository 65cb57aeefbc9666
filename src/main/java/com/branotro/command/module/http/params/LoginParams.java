/*
 * Login request body whose account and password are fixed by the constructor, with no accessors.
 */
package com.branotro.command.module.http.params;

/**
 * 登录参数
 */
public class LoginParams extends BaseParams {
    private String account;
    private String password;

    public LoginParams(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
