package com.branotro.command.listener;

/**
 * 回调监听器
 */
public interface CallbackListener extends AppListener {
    /**
     * 缓存清理
     */
    void onCleared();
}
