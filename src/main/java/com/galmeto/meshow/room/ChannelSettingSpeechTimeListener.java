/*
 * Confirm handler for the speech-time wheel: it sends the chosen value in the fourth field of a
 * room-info update, records that value on ChannelSetting, and closes the wheel.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

final class ChannelSettingSpeechTimeListener implements View.OnClickListener {
    final ChannelSettingClickListener clickListener;
    final WheelPickerDialog wheelPicker;

    ChannelSettingSpeechTimeListener(ChannelSettingClickListener clickListener, WheelPickerDialog wheelPickerDialog) {
        this.clickListener = clickListener;
        this.wheelPicker = wheelPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // The wheel index is zero-based, so index 0 sends and stores 1, which matches the labels
        // built for the values 1 to 10.
        HttpManager.getInstance().requestUpdateRoomInfo(null, null, 0, this.wheelPicker.getSecondaryIndex() + 1, 0);
        this.clickListener.channelSetting.setCurrSpeechTime(this.wheelPicker.getSecondaryIndex() + 1);
        this.wheelPicker.dismiss();
    }
}
