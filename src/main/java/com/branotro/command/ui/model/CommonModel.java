/*
 * Sends the request for the current account's business zone list and routes the answer to the
 * caller's callback.
 */
package com.branotro.command.ui.model;

import com.branotro.command.manager.HttpManager;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.BaseParams;
import com.branotro.command.util.UrlUtils;

public final class CommonModel {
    /**
     * 获取用户所在账号的业务区域列表
     */
    public static <T> void getBusinessList(OnHttpCallback<T> callback) {
        // Sends empty BaseParams; any exception thrown while sending is only printed and does not
        // reach the caller.
        try {
            HttpManager.getInstance().requestPost(UrlUtils.API_HOST + "command/user/access/zone/list",
                    new BaseParams(), "business", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
