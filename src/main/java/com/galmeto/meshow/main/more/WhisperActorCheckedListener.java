/*
 * Forwards every check change of the switch it is attached to into
 * NotifySettingActivity.whipserActorClick, ignoring both the button and the new checked state.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

final class WhisperActorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySettingActivity activity;

    WhisperActorCheckedListener(final NotifySettingActivity notifySettingActivity) {
        this.activity = notifySettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.whipserActorClick();
    }
}
