/*
 * Finishes CreateRoomActivity when its dialog is dismissed; it behaves the same as
 * CreateRoomDismissListener and is a separate class.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class CreateRoomFinishDismissListener implements DialogInterface.OnDismissListener {

    final CreateRoomActivity activity;

    CreateRoomFinishDismissListener(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
