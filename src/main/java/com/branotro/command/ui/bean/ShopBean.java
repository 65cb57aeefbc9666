/*
 * Holds a shop's display name and logo URL as plain strings, set and read with no checks.
 */
package com.branotro.command.ui.bean;

public final class ShopBean extends BaseBean {
    private String shopLogoUrl;
    private String shopName;

    public String getShopLogoUrl() {
        return shopLogoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.shopLogoUrl = shopLogoUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
