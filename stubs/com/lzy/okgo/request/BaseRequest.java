// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) request.BaseRequest: what GetRequest and PostRequest share:
// tag, connect timeout, parameters, the common headers, and running the call (sync, or async with the
// callback's results posted to the main thread; a timed-out call is sent again up to OkGo's retry count;
// a cancelled call reports nothing).
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private long connectTimeout;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                this.params.put(entry.getKey(), value, false);
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper wrapper : entry.getValue()) {
                this.params.put(entry.getKey(), wrapper.file, wrapper.fileName);
            }
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** Sets url, method and body; callback (null for a sync call) receives upload progress. */
    protected abstract Request buildRequest(Request.Builder builder, AbsCallback<?> callback);

    private Call newCall(AbsCallback<?> callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connectTimeout > 0) {
            client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(buildRequest(builder, callback));
    }

    public Response execute() throws IOException {
        return newCall(null).execute();
    }

    public <T> void execute(AbsCallback<T> callback) {
        enqueue(newCall(callback), callback, 0);
    }

    private <T> void enqueue(Call call, final AbsCallback<T> callback, final int retried) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (e instanceof SocketTimeoutException && retried < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, retried + 1);
                    return;
                }
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Every status code reaches convertSuccess and then onSuccess in this stub, while
                // OkGo 2.x sends a 404 or any code of 500 and above to onError without converting
                // the body.
                final T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    if (!call.isCanceled()) {
                        deliverError(callback, call, response, e);
                    }
                    return;
                }
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            callback.onSuccess(data, call, response);
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(final AbsCallback<?> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, response, e);
                }
            }
        });
    }
}
