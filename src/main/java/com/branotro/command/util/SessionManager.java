/*
 * An eagerly created singleton that registers an Authorization header as a common header on OkGo's
 * shared instance, so later OkGo requests carry it.
 */
package com.branotro.command.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void setAuthorization(String authorization) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization", authorization);
        OkGo.getInstance().addCommonHeaders(httpHeaders);
    }
}
