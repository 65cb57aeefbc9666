// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) cookie.store.PersistentCookieStore: cookies kept per host in
// SharedPreferences, so they outlive the process. Needs OkGo.init first.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> stored = read(url.host());
        for (Cookie cookie : cookies) {
            stored.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        }
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : stored.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                builder.append(cookie.toString()).append('\n');
            }
        }
        prefs.edit().putString(url.host(), builder.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : read(url.host()).values()) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private Map<String, Cookie> read(String host) {
        Map<String, Cookie> cookies = new LinkedHashMap<>();
        HttpUrl hostUrl = HttpUrl.parse("http://" + host + "/");
        for (String line : prefs.getString(host, "").split("\n")) {
            Cookie cookie = line.isEmpty() || hostUrl == null ? null : Cookie.parse(hostUrl, line);
            if (cookie != null) {
                cookies.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
            }
        }
        return cookies;
    }
}
