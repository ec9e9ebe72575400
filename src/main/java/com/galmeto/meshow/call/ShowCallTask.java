/*
 * Main-thread task posted by showCall that shows the stored applicant, using the overlay when the
 * keyguard is not locked and the activity otherwise.
 */
package com.galmeto.meshow.call;

import com.galmeto.meshow.util.MeshowUtil;

final class ShowCallTask implements Runnable {
    final CallManager manager;
    final boolean foreground;

    ShowCallTask(CallManager manager, boolean foreground) {
        this.manager = manager;
        this.foreground = foreground;
    }

    @Override
    public final void run() {
        // callInfo may be cleared between posting and running, and then nothing is shown.
        if (manager.callInfo == null) {
            return;
        }
        manager.showCallUi(manager.callInfo, !MeshowUtil.isKeyguardLocked(MeshowUtil.getApplication()));
    }
}
