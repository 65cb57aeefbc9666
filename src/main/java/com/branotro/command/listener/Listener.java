package com.branotro.command.listener;

/**
 * 全局监听器
 */
public interface Listener {
}
