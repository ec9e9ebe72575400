/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class PhotoDialogDismissListener implements DialogInterface.OnClickListener {
    final RoomPhotoPreView preview;

    PhotoDialogDismissListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
