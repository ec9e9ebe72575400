/*
 * Confirming posts what 1 to the activity's handler (in CreateRoomHandler, what 1 calls
 * createRoom); cancelling finishes CreateRoomActivity.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.util.ConfirmCallback;

final class CreateRoomCallback implements ConfirmCallback {


    final CreateRoomActivity activity;

    CreateRoomCallback(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
