package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class ChannelSettingGalleryListener implements View.OnClickListener {
    final ActionSheetDialog val$dlg;
    final ChannelSetting this$0;

    ChannelSettingGalleryListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog) {
        this.this$0 = channelSetting;
        this.val$dlg = actionSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        // Starts the gallery pick, then closes the action sheet that offered it.
        this.this$0.pickGalleryAvatar();
        this.val$dlg.dismiss();
    }
}
