/*
 * Clears the channel-name field; the text change also reaches any TextWatcher registered on that
 * field.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChannelSettingEditClearListener implements View.OnClickListener {
    final ChannelSettingEdit channelSettingEdit;

    ChannelSettingEditClearListener(ChannelSettingEdit channelSettingEdit) {
        this.channelSettingEdit = channelSettingEdit;
    }

    @Override
    public final void onClick(View v) {
        this.channelSettingEdit.mEdit.setText("");
    }
}
