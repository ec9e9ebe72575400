/*
 * When the user picks the end time, stores the hour and minute on the activity, writes them into
 * its end label as twoDigit(hour) + ":" + twoDigit(minute), and then calls saveToSetting.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galmeto.meshow.util.MeshowUtil;

final class NotifyEndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final NotifyTimeSetActivity activity;

    NotifyEndTimeListener(final NotifyTimeSetActivity notifyTimeSetActivity) {
        this.activity = notifyTimeSetActivity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.activity.miNotifyEndH = hourOfDay;
        this.activity.miNotifyEndM = minute;
        this.activity.mEndTextView.setText(MeshowUtil.twoDigit(this.activity.miNotifyEndH) + ":"
                + MeshowUtil.twoDigit(this.activity.miNotifyEndM));
        // Saving runs last, after the activity fields already hold the new end time.
        this.activity.saveToSetting();
    }
}
