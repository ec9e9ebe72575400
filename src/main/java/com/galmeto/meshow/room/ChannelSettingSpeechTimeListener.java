package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

final class ChannelSettingSpeechTimeListener implements View.OnClickListener {
    final ChannelSettingClickListener this$1;
    final WheelPickerDialog val$wheelPicker;

    ChannelSettingSpeechTimeListener(ChannelSettingClickListener clickListener, WheelPickerDialog wheelPickerDialog) {
        this.this$1 = clickListener;
        this.val$wheelPicker = wheelPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // The same index + 1 is sent to the server and stored locally, so index 0 becomes 1 in
        // both places.
        HttpManager.getInstance().requestUpdateRoomInfo(null, null, 0, this.val$wheelPicker.getSecondaryIndex() + 1, 0);
        this.this$1.this$0.setCurrSpeechTime(this.val$wheelPicker.getSecondaryIndex() + 1);
        this.val$wheelPicker.dismiss();
    }
}
