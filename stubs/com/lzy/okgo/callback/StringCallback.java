// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) callback.StringCallback: the response body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.exception.OkGoException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new OkGoException("response body is null");
        }
        return body.string();
    }
}
