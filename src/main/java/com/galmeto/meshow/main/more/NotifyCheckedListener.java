package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Ignores the new checked state. NotifySettingActivity.notifyClick() does all the work.
 */
final class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySettingActivity activity;

    NotifyCheckedListener(final NotifySettingActivity paramNotifySettingActivity) {
        this.activity = paramNotifySettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        this.activity.notifyClick();
    }
}
