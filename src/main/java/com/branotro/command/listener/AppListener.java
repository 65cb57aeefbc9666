package com.branotro.command.listener;

/**
 * 应用维度监听器
 */
public interface AppListener extends Listener {
}
