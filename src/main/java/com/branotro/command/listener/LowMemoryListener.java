package com.branotro.command.listener;

/**
 * 内存空间不足监听器
 */
public interface LowMemoryListener extends AppListener {
    /**
     * 内存空间不足
     */
    void onLowMemory();
}
