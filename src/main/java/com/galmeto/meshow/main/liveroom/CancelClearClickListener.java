/*
 * Dismisses the clear-history dialog without clearing anything and records a cancel-clear
 * statistic for the viewed-rooms page. RoomListAdapter.showClearDialog wires it as the negative
 * button.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.util.StatHelper;

final class CancelClearClickListener implements DialogInterface.OnClickListener {
    final RoomListAdapter adapter;

    CancelClearClickListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatHelper.reportEvent(StatHelper.PAGE_VIEWED_ROOMS, StatHelper.EVENT_CANCEL_CLEAR);
    }
}
