/*
 * Dispatches clicks on the ChannelSetting screen by view id: editing the channel name in
 * ChannelSettingEdit, picking a poster, choosing a live date, choosing a speech time from a wheel,
 * or cancelling a notice and closing. Most branches only hand off to ChannelSetting or open a
 * dialog. The speech-time branch builds the wheel's data itself and leaves confirmation to
 * ChannelSettingSpeechTimeListener. Clicks on any other id do nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;
import com.galmeto.meshow.widget.timepicker.CustomDatePicker;

final class ChannelSettingClickListener implements View.OnClickListener {
    final ChannelSetting channelSetting;

    ChannelSettingClickListener(ChannelSetting channelSetting) {
        this.channelSetting = channelSetting;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.channel_name_view) {
            // The current name text goes out as the "channelName" extra, and the edit screen's
            // result comes back under ChannelSettingEdit.CHANNEL_CODE.
            Intent editIntent = new Intent(this.channelSetting, ChannelSettingEdit.class);
            editIntent.putExtra("channelName", this.channelSetting.mName.getText());
            this.channelSetting.startActivityForResult(editIntent, ChannelSettingEdit.CHANNEL_CODE);
        } else if (v.getId() == R.id.choose_poster_view) {
            this.channelSetting.doPickPhotoAction();
        } else if (v.getId() == R.id.onlive_view) {
            // A new date picker is built only when none exists or the last one is not showing, so
            // repeated taps do not stack pickers.
            if (this.channelSetting.mCustomDatePicker == null || !this.channelSetting.mCustomDatePicker.isShowing()) {
                this.channelSetting.mCustomDatePicker = new CustomDatePicker(this.channelSetting);
                this.channelSetting.mCustomDatePicker.setSelectDateListener(this.channelSetting.selectDateListener);
                this.channelSetting.mCustomDatePicker.show();
            }
        } else if (v.getId() == R.id.speech_time_select) {
            // Builds one column of ten labels for the values 1 to 10; index i holds the text for
            // value i+1.
            String[][] mCities = new String[1][];
            mCities[0] = new String[10];
            int idx = 0;
            while (idx < 10) {
                mCities[0][idx] = this.channelSetting.initSpeechTimeText(String.valueOf(idx + 1));
                idx++;
            }
            WheelPickerDialog wheelPicker = new WheelPickerDialog(this.channelSetting, new String[]{""}, mCities, 0);
            wheelPicker.show();
            wheelPicker.hideFirstWheel();
            wheelPicker.setSecondaryCyclic();
            // The wheel index is zero-based, so a current speech time of 3 selects index 2.
            wheelPicker.setSecondaryIndex(this.channelSetting.currentSpeechTime - 1);
            wheelPicker.setConfirmListener(new ChannelSettingSpeechTimeListener(this, wheelPicker));
        } else if (v.getId() == R.id.navigation_near_btn) {
            HttpManager.getInstance().requestCancelNotice(AppPaths.lastErrorTime);
            // Returns RESULT_OK with the launching intent, then closes.
            this.channelSetting.setResult(Activity.RESULT_OK, this.channelSetting.getIntent());
            this.channelSetting.finish();
        }
    }
}
