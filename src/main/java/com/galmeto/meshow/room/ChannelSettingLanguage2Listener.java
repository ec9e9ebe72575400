package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class ChannelSettingLanguage2Listener implements View.OnClickListener {
    final ChannelSetting this$0;

    ChannelSettingLanguage2Listener(ChannelSetting channelSetting) {
        this.this$0 = channelSetting;
    }

    @Override
    public final void onClick(View v) {
        // The update is sent only if box 2 reads as checked at click time; either way box 2 ends
        // checked and box 1 unchecked.
        if (this.this$0.mLanguageCheck2.isChecked()) {
            HttpManager.getInstance().requestUpdateRoomInfo(null, null, 0, 0, 2);
        }
        this.this$0.mLanguageCheck1.setChecked(false);
        this.this$0.mLanguageCheck2.setChecked(true);
    }
}
