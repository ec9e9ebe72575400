/*
 * Cancel button for ChannelSettingEdit: it closes the screen without sending any update request.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChannelSettingEditCancelListener implements View.OnClickListener {
    final ChannelSettingEdit channelSettingEdit;

    ChannelSettingEditCancelListener(ChannelSettingEdit channelSettingEdit) {
        this.channelSettingEdit = channelSettingEdit;
    }

    @Override
    public final void onClick(View v) {
        this.channelSettingEdit.finish();
    }
}
