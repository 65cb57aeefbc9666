// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) cache.CacheMode, which no registry serves: only the mode the app sets.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** 请求失败后读取缓存; accepted by OkGo, this stand-in keeps no response cache. */
    REQUEST_FAILED_READ_CACHE
}
