/*
 * Hides the soft keyboard on click, passing the preview activity and its text input field (named
 * context) to MeshowUtil.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class KeyboardClickListener implements View.OnClickListener {
    final RoomPhotoPreView preview;

    KeyboardClickListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        MeshowUtil.hideKeyboard(preview, preview.context);
    }
}
