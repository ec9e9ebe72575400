/*
 * Main-thread task posted by updateApplyInfo that shows the given applicant through showCallUi. It
 * uses the overlay when the keyguard is unlocked and the activity when it is locked.
 */
package com.galmeto.meshow.call;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.call.model.CallApplicantMessage;
import com.galmeto.meshow.util.MeshowUtil;

final class UpdateCallTask implements Runnable {
    final CallManager manager;
    final CallApplicantMessage info;

    UpdateCallTask(CallManager manager, CallApplicantMessage info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void run() {
        // Example: with actorId 1001, a current user id of 1001 and applyState 0, the call is
        // shown. Any other actor or state is ignored.
        if (info.getActorId() == UserManager.getInstance().getUserId() && info.getApplyState() == 0) {
            manager.showCallUi(info, !MeshowUtil.isKeyguardLocked(MeshowUtil.getApplication()));
        }
    }
}
