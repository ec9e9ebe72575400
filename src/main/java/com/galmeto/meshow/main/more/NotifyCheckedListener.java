/*
 * Forwards every check change of the switch it is attached to into
 * NotifySettingActivity.notifyClick, ignoring both the button and the new checked state.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

final class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySettingActivity activity;

    NotifyCheckedListener(final NotifySettingActivity notifySettingActivity) {
        this.activity = notifySettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.notifyClick();
    }
}
