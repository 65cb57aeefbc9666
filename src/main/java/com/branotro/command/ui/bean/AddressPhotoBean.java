/*
 * Read-only holder of an address, latitude, longitude and photo url, all as strings. It has no
 * setters, so the values come from parsing, and a missing key leaves its getter returning null.
 */
package com.branotro.command.ui.bean;

/**
 * 拜访地址与合照，由扫码页面的 jsonValue 解析而来
 */
public final class AddressPhotoBean extends BaseBean {
    private String address;
    private String latitude;
    private String longitude;
    private String url;

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUrl() {
        return url;
    }
}
