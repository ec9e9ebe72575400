package com.galmeto.meshow.util;

/**
 * 确定回调
 */
public interface ConfirmCallback {
    /**
     * 确定回调
     */
    void onConfirm();
    /**
     * Called from the negative button of showConfirmDialog.
     */
    void onCancel();
}
