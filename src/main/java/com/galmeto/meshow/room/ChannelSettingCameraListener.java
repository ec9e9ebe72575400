package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class ChannelSettingCameraListener implements View.OnClickListener {
    final ActionSheetDialog val$dlg;
    final ChannelSetting this$0;

    ChannelSettingCameraListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog) {
        this.this$0 = channelSetting;
        this.val$dlg = actionSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        // Starts the camera pick, then closes the action sheet that offered it.
        this.this$0.pickCameraAvatar();
        this.val$dlg.dismiss();
    }
}
