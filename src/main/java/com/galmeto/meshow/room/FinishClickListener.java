/*
 * Dialog button handler that finishes the screen held by RoomEntry; RoomEntry uses it for the
 * cancel button of its login error dialog.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final RoomEntry owner;

    FinishClickListener(RoomEntry owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A non-Activity context is left open and the click has no other effect.
        if (owner.context instanceof Activity) {
            ((Activity) owner.context).finish();
        }
    }
}
