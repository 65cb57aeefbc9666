/*
 * Visit-shop requests tied to one target object that is passed with every post: creating or
 * editing a visit shop, and fetching a shop's info by identity code. Exceptions while sending are
 * printed and swallowed.
 */
package com.branotro.command.ui.model;

import com.branotro.command.manager.HttpManager;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.VisitParams;
import com.branotro.command.util.UrlUtils;

public final class VisitModel {

    private Object target;

    public VisitModel(Object target) {
        this.target = target;
    }

    /**
     * 添加或编辑拜访店铺
     *
     * @param callback httpCallback
     */
    public <T> void createVisitShop(VisitParams params, OnHttpCallback<T> callback) {
        try {
            HttpManager.getInstance().requestPost(UrlUtils.API_HOST + "command/visit/shop/create"
                    , params, target, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取拜访店铺的基本信息
     *
     * @param callback httpCallback
     */
    public <T> void getVisitShopInfo(String code, OnHttpCallback<T> callback) {
        try {
            // Builds fresh params holding only the identity code, so no other VisitParams field is
            // sent.
            VisitParams params = new VisitParams();
            params.setIdentityCode(code);
            HttpManager.getInstance().requestPost(UrlUtils.API_HOST + "command/visit/shop/identity/info/get"
                    , params, target, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
