/*
 * Signed-in user data: access token, mobile, nickname, numeric user id and the list of business
 * zones the user may access, each set and read as is.
 */
package com.branotro.command.ui.bean;

import java.util.List;

public final class UserInfo extends BaseBean {
    private String accessToken;
    /**
     * Same BusinessBean type the zone picker list shows; stays null if never set.
     */
    private List<BusinessBean> accessZoneList;
    private String mobile;
    private String nickName;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int userId;

    public String getAccessToken() {
        return accessToken;
    }

    public List<BusinessBean> getAccessZoneList() {
        return accessZoneList;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessZoneList(List<BusinessBean> accessZoneList) {
        this.accessZoneList = accessZoneList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
