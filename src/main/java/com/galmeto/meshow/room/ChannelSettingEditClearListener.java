package com.galmeto.meshow.room;

import android.view.View;

final class ChannelSettingEditClearListener implements View.OnClickListener {
    final ChannelSettingEdit this$0;

    ChannelSettingEditClearListener(ChannelSettingEdit channelSettingEdit) {
        this.this$0 = channelSettingEdit;
    }

    @Override
    public final void onClick(View v) {
        // Empties the name field; nothing is sent.
        this.this$0.mEdit.setText("");
    }
}
