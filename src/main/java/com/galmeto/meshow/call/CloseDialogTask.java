/*
 * Main-thread task posted by CallManager.closeDialog that closes the floating dialog if it still
 * exists when the task runs.
 */
package com.galmeto.meshow.call;

final class CloseDialogTask implements Runnable {
    final CallManager manager;

    CloseDialogTask(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.callDialog != null) {
            manager.callDialog.close();
        }
    }
}
