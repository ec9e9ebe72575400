/*
 * Dialog button handler that only dismisses the dialog. checkRoomEntry passes it first to
 * showYesNoDialog.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
