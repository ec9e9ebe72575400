/*
 * Receives the result of a room-creation request for CreateRoomActivity; on success it fetches
 * room info and starts audio playback, and it shows the retry dialog on any failure.
 */
package com.galmeto.meshow.room;

import android.util.Log;

import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.video.OnRoomCreatedListener;
import com.galmeto.video.error.VideoException;

final class RoomCreatedListener implements OnRoomCreatedListener {

    final CreateRoomActivity activity;

    RoomCreatedListener(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomCreated(int resulte) {
        // Removing pending what 5 messages stops CreateRoomHandler from also showing its retry
        // dialog after a result has arrived.
        activity.handler.removeMessages(5);
        activity.dimssWaitingDlg();
        // The code is stored on the activity before the check, so it stays readable there whether
        // creation succeeded or failed.
        activity.mCreateRoomErrorCode = resulte;
        Log.d("CreateRoomActivity", "onRoomCreated,resulte = " + resulte);
        // Only 0 counts as success; any other code, such as -1 or 2, goes straight to the retry
        // dialog.
        if (activity.mCreateRoomErrorCode == 0) {
            try {
                AppComponentHolder.getInstance().getRoomManager().getRoomInfo();
                AppComponentHolder.getInstance().getPlayer().openSpeaker(true);
                AppComponentHolder.getInstance().getPlayer().onResume();
                // Posted only if all three calls succeed. A VideoException is logged and shows the
                // retry dialog.
                activity.handler.sendEmptyMessage(3);
            } catch (VideoException e) {
                e.printStackTrace();
                activity.showRetryDialog();
            }
        } else {
            activity.showRetryDialog();
        }
    }

}
