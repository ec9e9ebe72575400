/*
 * Main-thread task posted by setChatEnabled. It passes the visible flag captured at posting time
 * to the floating dialog, and is skipped if the dialog was cleared before the task runs.
 */
package com.galmeto.meshow.call;

final class SetDialogVisibleTask implements Runnable {
    final CallManager manager;
    final boolean visible;

    SetDialogVisibleTask(CallManager manager, boolean visible) {
        this.manager = manager;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (manager.callDialog != null) {
            manager.callDialog.setVisible(visible);
        }
    }
}
