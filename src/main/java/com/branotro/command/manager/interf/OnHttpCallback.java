/*
 * Callback for one network request: onSuccess receives the parsed response, onError receives a
 * failed one and returns whether it handled it, and both progress hooks do nothing unless
 * overridden.
 */
package com.branotro.command.manager.interf;

import com.branotro.command.module.http.response.BaseDataResponse;

/**
 * 网络请求回调。须为抽象类：HttpManager从getGenericSuperclass()读取T作为解析类型
 */
public abstract class OnHttpCallback<T> {

    public abstract void onSuccess(BaseDataResponse<T> response);

    /**
     * @return true 表示已处理，跳过默认的错误处理
     */
    public abstract boolean onError(BaseDataResponse<T> response);

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
