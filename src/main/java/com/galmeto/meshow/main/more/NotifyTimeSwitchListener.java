/*
 * On each toggle, passes the new state to setNotifyTimeSwitch, records it in mbTimeSwitch and then
 * persists it through saveToSetting, in that order.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

final class NotifyTimeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotifyTimeSetActivity activity;

    NotifyTimeSwitchListener(final NotifyTimeSetActivity notifyTimeSetActivity) {
        this.activity = notifyTimeSetActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.setNotifyTimeSwitch(isChecked);
        this.activity.mbTimeSwitch = isChecked;
        this.activity.saveToSetting();
    }
}
