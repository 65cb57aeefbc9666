package com.branotro.command.listener;

/**
 * 资源释放监听器
 */
public interface UnloadListener extends AppListener {
    /**
     * 释放资源
     */
    void onUnload();
}
