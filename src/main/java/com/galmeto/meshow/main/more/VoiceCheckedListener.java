package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Ignores the new checked state. NotifySettingActivity.voiceClick() does all the work.
 */
final class VoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySettingActivity activity;

    VoiceCheckedListener(final NotifySettingActivity paramNotifySettingActivity) {
        this.activity = paramNotifySettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        this.activity.voiceClick();
    }
}
