/*
 * Shop-visit request body filled field by field through setters, so any field never set stays
 * null. Latitude and longitude are plain strings, stored as given with no parsing or range check.
 */
package com.branotro.command.module.http.params;

/**
 * 拜访店铺参数
 */
public class VisitParams extends BaseParams {
    private String identityCode;
    private String address;
    private String latitude;
    private String longitude;
    private String groupPhotoUrl;

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setGroupPhotoUrl(String groupPhotoUrl) {
        this.groupPhotoUrl = groupPhotoUrl;
    }
}
