/*
 * Handles the first language box. If the box reads as checked when clicked, it sends a room-info
 * update with language value 1. Either way, it then forces the first box on and the second box
 * off.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class ChannelSettingLanguage1Listener implements View.OnClickListener {
    final ChannelSetting channelSetting;

    ChannelSettingLanguage1Listener(ChannelSetting channelSetting) {
        this.channelSetting = channelSetting;
    }

    @Override
    public final void onClick(View v) {
        if (this.channelSetting.mLanguageCheck1.isChecked()) {
            HttpManager.getInstance().requestUpdateRoomInfo(null, null, 0, 0, 1);
        }
        this.channelSetting.mLanguageCheck1.setChecked(true);
        this.channelSetting.mLanguageCheck2.setChecked(false);
    }
}
