package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class ChannelSettingLanguage1Listener implements View.OnClickListener {
    final ChannelSetting this$0;

    ChannelSettingLanguage1Listener(ChannelSetting channelSetting) {
        this.this$0 = channelSetting;
    }

    @Override
    public final void onClick(View v) {
        // The update is sent only if box 1 reads as checked at click time; either way box 1 ends
        // checked and box 2 unchecked.
        if (this.this$0.mLanguageCheck1.isChecked()) {
            HttpManager.getInstance().requestUpdateRoomInfo(null, null, 0, 0, 1);
        }
        this.this$0.mLanguageCheck1.setChecked(true);
        this.this$0.mLanguageCheck2.setChecked(false);
    }
}
