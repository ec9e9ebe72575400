/*
 * Closes the hosting screen when a dialog is cancelled, by finishing the stored context if it is
 * an Activity; RoomEntry attaches it to its login progress dialog.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    final RoomEntry owner;
    final Context context;

    CancelFinishListener(RoomEntry owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Only an Activity can be finished; a null or non-Activity context leaves the cancel with
        // no further effect.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
