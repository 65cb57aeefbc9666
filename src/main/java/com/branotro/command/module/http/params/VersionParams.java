/*
 * Version-check request body; all four values come through the constructor in the order name,
 * type, code, package, and there is no way to change them afterwards.
 */
package com.branotro.command.module.http.params;

/**
 * 版本检查参数
 */
public class VersionParams extends BaseParams {
    /** "v" + versionName */
    private String versionName;
    /** 调用方固定传入15 */
    private int appType;
    private int versionCode;
    private String packageName;

    public VersionParams(String versionName, int appType, int versionCode, String packageName) {
        this.versionName = versionName;
        this.appType = appType;
        this.versionCode = versionCode;
        this.packageName = packageName;
    }
}
