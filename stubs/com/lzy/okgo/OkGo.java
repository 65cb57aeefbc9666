// Stand-in for OkGo 2.1.x (com.lzy.net:okgo, served by no registry): the global okhttp3 client with the
// settings the app makes (timeouts, timeout retries, cache mode, cookie store, common headers, logging),
// request factories and cancelling by tag. Callbacks are delivered on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static Application context;
    private static OkGo instance;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Dispatcher dispatcher = new Dispatcher();
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(dispatcher);
    private OkHttpClient client;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private int retryCount;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("OkGo.init(Application) has not been called");
        }
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** Logs each request and its status code under tag at level. */
    public synchronized OkGo debug(String tag, final Level level, boolean isLogException) {
        // isLogException is ignored in this stub, and only method, URL and status are logged;
        // OkGo's debug passes isLogException to its logger and logs headers and bodies as well.
        final Logger logger = Logger.getLogger(tag);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                logger.log(level, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                logger.log(level, "<-- " + response.code() + " " + request.url());
                return response;
            }
        });
        client = null;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long connectTimeout) {
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long readTimeOut) {
        builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long writeTimeout) {
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Accepted; this stand-in stores no responses, so every request goes to the network. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * cacheTime is ignored here because nothing is cached; in OkGo it is how long a cached
     * response stays usable.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** How many times a request that timed out is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkGo setCookieStore(final CookieStore cookieStore) {
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.saveCookie(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieStore.loadCookie(url);
            }
        });
        client = null;
        return this;
    }

    /** Merges into the headers every later request carries; a name set again takes the new value. */
    public synchronized OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public synchronized HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        copy.put(commonHeaders);
        return copy;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /** The main-thread handler callbacks are posted to. */
    public Handler getDelivery() {
        return delivery;
    }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        dispatcher.cancelAll();
    }
}
