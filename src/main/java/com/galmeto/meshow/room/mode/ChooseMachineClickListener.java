/*
 * Opens the panel's confirm dialog when the choose-machine view is tapped, with a callback that
 * acts only on confirmation.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class ChooseMachineClickListener implements View.OnClickListener {
    final VideoChatPanel owner;

    ChooseMachineClickListener(VideoChatPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        owner.showConfirmDialog(new ChooseMachineCallback(this));
    }
}
