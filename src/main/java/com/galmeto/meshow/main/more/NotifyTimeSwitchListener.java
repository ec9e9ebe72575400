package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * saveToSetting runs last, after both the switch view and mbTimeSwitch hold the new value.
 */
final class NotifyTimeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotifyTimeSetActivity activity;

    NotifyTimeSwitchListener(final NotifyTimeSetActivity paramNotifyTimeSetActivity) {
        this.activity = paramNotifyTimeSetActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        this.activity.setNotifyTimeSwitch(paramBoolean);
        this.activity.mbTimeSwitch = paramBoolean;
        this.activity.saveToSetting();
    }
}
