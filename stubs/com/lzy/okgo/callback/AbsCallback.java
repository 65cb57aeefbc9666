// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) callback.AbsCallback: turns the response into T off the main
// thread (convertSuccess); OkGo then calls the other members on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Runs on the request thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** Called for every response the server sends, whatever its status code. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response arrived. */
    public void onError(Call call, Response response, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
