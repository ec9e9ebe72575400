/*
 * Closes the NotifySettingActivity it holds by calling finish whenever the view it is set on is
 * clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class NotifySettingFinishListener implements View.OnClickListener {
    final NotifySettingActivity activity;

    NotifySettingFinishListener(final NotifySettingActivity notifySettingActivity) {
        this.activity = notifySettingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
