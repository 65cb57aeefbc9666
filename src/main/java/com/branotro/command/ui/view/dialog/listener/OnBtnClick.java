/*
 * Listener with no arguments; NormalDialog invokes it after the dialog has dismissed itself.
 */
package com.branotro.command.ui.view.dialog.listener;

/**
 * 对话框按钮点击
 */
public interface OnBtnClick {
    void onBtnClick();
}
