/*
 * Dialog button handler that opens the room's referrer web page through RoomUtil.openReferrerPage
 * and then finishes the activity. The page is started before finish runs.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;

final class ReferrerDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final long roomId;

    ReferrerDialogListener(Activity activity, long roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RoomUtil.openReferrerPage(activity, roomId);
        activity.finish();
    }

}
