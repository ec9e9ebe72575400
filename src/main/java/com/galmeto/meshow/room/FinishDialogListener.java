/*
 * Dialog button handler keyed by an action code. Only DEVICE_BACK dismisses the dialog and
 * finishes the preview screen; every other code does nothing.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final RoomPhotoPreView preview;
    final int action;

    FinishDialogListener(RoomPhotoPreView preview, int action) {
        this.preview = preview;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so the handler acts the same on whichever button it is
        // attached to.
        switch (action) {
            case RoomPhotoPreView.DEVICE_BACK:
                dialog.dismiss();
                preview.finish();
                return;
            default:
                return;
        }
    }
}
