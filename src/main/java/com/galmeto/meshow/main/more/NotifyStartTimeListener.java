/*
 * When the user picks the start time, stores the hour and minute on the activity, writes them into
 * its start label as twoDigit(hour) + ":" + twoDigit(minute), and then calls saveToSetting.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galmeto.meshow.util.MeshowUtil;

final class NotifyStartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final NotifyTimeSetActivity activity;

    NotifyStartTimeListener(final NotifyTimeSetActivity notifyTimeSetActivity) {
        this.activity = notifyTimeSetActivity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.activity.miNotifyStartH = hourOfDay;
        this.activity.miNotifyStartM = minute;
        this.activity.mStartTextView.setText(MeshowUtil.twoDigit(this.activity.miNotifyStartH) + ":"
                + MeshowUtil.twoDigit(this.activity.miNotifyStartM));
        // Saving runs last, after the activity fields already hold the new start time.
        this.activity.saveToSetting();
    }
}
