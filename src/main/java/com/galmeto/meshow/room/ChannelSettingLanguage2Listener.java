/*
 * Handles the second language box. If the box reads as checked when clicked, it sends a room-info
 * update with language value 2. Either way, it then forces the second box on and the first box
 * off.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class ChannelSettingLanguage2Listener implements View.OnClickListener {
    final ChannelSetting channelSetting;

    ChannelSettingLanguage2Listener(ChannelSetting channelSetting) {
        this.channelSetting = channelSetting;
    }

    @Override
    public final void onClick(View v) {
        if (this.channelSetting.mLanguageCheck2.isChecked()) {
            HttpManager.getInstance().requestUpdateRoomInfo(null, null, 0, 0, 2);
        }
        this.channelSetting.mLanguageCheck1.setChecked(false);
        this.channelSetting.mLanguageCheck2.setChecked(true);
    }
}
