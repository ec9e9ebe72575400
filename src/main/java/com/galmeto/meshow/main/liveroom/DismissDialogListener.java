/*
 * Dialog button handler that only dismisses the dialog it belongs to, whatever button was pressed;
 * no other screen state changes.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final RoomSearch mSearch;

    DismissDialogListener(RoomSearch search) {
        mSearch = search;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
