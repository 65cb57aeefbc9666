package com.branotro.command.listener;

/**
 * 应用之外的监听器
 */
public interface ExtraListener extends Listener {
}
