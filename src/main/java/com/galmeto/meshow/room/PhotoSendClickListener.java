/*
 * Routes a click on the send control to the preview screen's onSend, passing the clicked view
 * along.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class PhotoSendClickListener implements View.OnClickListener {
    final RoomPhotoPreView preview;

    PhotoSendClickListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        preview.onSend(v);
    }
}
