/*
 * Click handler for an action-sheet option: it asks the owning ChannelSetting screen to take an
 * avatar with the camera, then closes the sheet.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class ChannelSettingCameraListener implements View.OnClickListener {
    final ActionSheetDialog dialog;
    final ChannelSetting channelSetting;

    ChannelSettingCameraListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog) {
        this.channelSetting = channelSetting;
        this.dialog = actionSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        this.channelSetting.pickCameraAvatar();
        // The sheet is closed only after the pick call has returned.
        this.dialog.dismiss();
    }
}
