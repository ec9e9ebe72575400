package com.galmeto.meshow.room;

import android.util.Log;

import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.video.StateListener;
import com.galmeto.video.error.VideoException;

/**
 * Result of room creation, where 0 means success.
 */
final class RoomCreatedListener implements StateListener {

    final CreateRoomActivity activity;

    RoomCreatedListener(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int resulte) {
        // Drops any pending message 5, so no retry dialog follows a result.
        activity.handlder.removeMessages(5);
        activity.dimssWaitingDlg();
        activity.mCreateRoomErrorCode = resulte;
        Log.d("CreateRoomActivity", "onRoomCreated,resulte = " + resulte);
        if (activity.mCreateRoomErrorCode == 0) {
            try {
                AppComponentHolder.getInstance().getRoomManager().getRange();
                AppComponentHolder.getInstance().getPlayer().setMuted(true);
                AppComponentHolder.getInstance().getPlayer().start();
                // Posted only if all three calls succeed. A VideoException is logged and shows the
                // retry dialog.
                activity.handlder.sendEmptyMessage(3);
            } catch (VideoException e) {
                e.printStackTrace();
                activity.showRetryDialog();
            }
        } else {
            activity.showRetryDialog();
        }
    }

}
