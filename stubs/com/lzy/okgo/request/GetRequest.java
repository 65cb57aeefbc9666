// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) request.GetRequest: a GET with the parameters in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(Request.Builder builder, AbsCallback<?> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                urlBuilder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
