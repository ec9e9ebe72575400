/*
 * Forwards a click to the preview screen's onBack, passing the clicked view through unchanged.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final RoomPhotoPreView preview;

    BackClickListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        preview.onBack(v);
    }
}
