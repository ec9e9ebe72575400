package com.galmeto.meshow.room;

import android.view.View;

final class ChannelSettingEditCancelListener implements View.OnClickListener {
    final ChannelSettingEdit this$0;

    ChannelSettingEditCancelListener(ChannelSettingEdit channelSettingEdit) {
        this.this$0 = channelSettingEdit;
    }

    @Override
    public final void onClick(View v) {
        // Closes the editor without sending anything.
        this.this$0.finish();
    }
}
