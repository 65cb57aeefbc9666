package com.branotro.command.listener;

/**
 * 刷新监听器
 */
public interface RefreshListener extends AppListener {
    /**
     * 刷新
     */
    void onRefresh();
}
