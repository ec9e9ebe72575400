package com.galmeto.meshow.room.mode;

/**
 * Hook called after the exit dialog's confirm button dismisses it.
 */
public interface ConfirmCallback {
    void onConfirm();
}
