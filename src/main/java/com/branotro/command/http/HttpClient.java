/*
 * Wraps the OkGo singleton: configure installs global timeouts, retries, cache mode, a persistent
 * cookie store and common headers, and the request methods then post JSON, download or upload
 * files through that shared setup. Requests take a tag so cancelByTag can drop one group while
 * cancelAll drops every pending request.
 */
package com.branotro.command.http;

import android.os.Build;
import android.text.TextUtils;

import com.branotro.command.store.UserSession;
import com.branotro.command.app.KpApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import okhttp3.Response;

public class HttpClient {

    /**
     * The application argument is not kept; all state lives in the OkGo singleton.
     */
    public HttpClient(KpApplication app) {
    }

    private HttpHeaders buildHeaders() {
        String versionName = "v" + "1.2.9";
        String versionCode = String.valueOf(15);
        HttpHeaders headers = new HttpHeaders();

        // The token is read when configure builds the headers, so Authorization carries whatever
        // UserSession holds at that moment and is left out when it is null or empty.
        if (!TextUtils.isEmpty(UserSession.getAuthToken())) {

            headers.put("Authorization", UserSession.getAuthToken());
        }
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");

        headers.put("versionName", versionName);
        headers.put("versionCode", versionCode);
        headers.put("RequestSource", "AndroidCommand");
        headers.put("sysVersion", Build.VERSION.RELEASE);

        return headers;
    }

    public void cancelAll() {
        OkGo.getInstance().cancelAll();
    }

    public void cancelByTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    public void configure() {
        HttpHeaders headers = buildHeaders();
        PersistentCookieStore cookieStore = new PersistentCookieStore();
        try {
            // Connect, read and write timeouts are 25 * 1000 = 25000 ms each, and cached responses
            // last 20 * 1000 = 20000 ms; with REQUEST_FAILED_READ_CACHE a failed request falls
            // back to the cache.
            OkGo.getInstance().debug("OkGo", Level.INFO, false).
                    setConnectTimeout(25 * 1000).
                    setReadTimeOut(25 * 1000).
                    setWriteTimeOut(25 * 1000).
                    setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).
                    setCacheTime(20 * 1000).
                    //设置超时重连次数
                    setRetryCount(2).
                    setCookieStore(cookieStore).
                    addCommonHeaders(headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public <T> void postJsonAsync(String url, String jsonParam, Object tag, long timeout, AbsCallback<T> callback) {
        PostRequest request = OkGo.post(url);
        if (!TextUtils.isEmpty(jsonParam)) {
            request.upJson(jsonParam);
        }
        request.tag(tag);
        // A timeout of 0 keeps the global 25000 ms connect timeout, and any other value applies to
        // this request alone; an empty or null jsonParam sends the post without a JSON body.
        if (0 != timeout) {
            request.connTimeOut(timeout);
        }
        request.execute(callback);
    }

    /**
     * Runs synchronously on the calling thread and returns the raw okhttp Response instead of
     * using a callback.
     */
    public Response postJson(String url, String jsonParam) throws IOException {
        PostRequest request = OkGo.post(url);
        if (!TextUtils.isEmpty(jsonParam)) {
            request.upJson(jsonParam);
        }
        return request.execute();
    }

    public void downloadFile(String url, Object tag, FileCallback fileCallback) {
        GetRequest request = OkGo.get(url);
        request.tag(tag).execute(fileCallback);
    }

    public <T> void uploadFiles(String url, Object tag, List<File> files, AbsCallback<T> callback) {
        HttpParams params = new HttpParams();
        for (File file : files) {
            String fileName = file.getName();
            String[] parts = fileName.split("\\.");
            // with more than one dot, keep only the dot before the extension
            if (parts.length >= 3) {
                // Example: a.b.jpg splits into a, b and jpg and is rebuilt as ab.jpg, while names
                // with zero or one dot keep their original form.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    if (i == (parts.length - 1)) {
                        builder.append(".");
                    }
                    builder.append(parts[i]);
                }
                fileName = builder.toString();
            }
            // Every file goes under the same form key file, with its possibly rewritten name.
            params.put("file", file, fileName);
        }

        PostRequest request = OkGo.post(url).tag(tag).params(params);
        request.execute(callback);
    }

    public <T> void uploadFormWithFiles(String url, Object tag, Map<String, String> data, List<File> files, AbsCallback<T> callback) {
        HttpParams params = new HttpParams();
        // Form fields from data are added first, then every file under the key file, without
        // renaming.
        params.put(data, false);
        params.putFileParams("file", files);
        PostRequest request = OkGo.post(url).tag(tag).params(params);
        request.execute(callback);
    }


}
